package app.feed.publish

import app.beat.net.wrap

/**
 * On failure the list is left unchanged but still re-posted, so a failed refresh keeps the
 * previous results.
 */
internal suspend fun SearchUserViewModel.searchUsers(
    keyword: String, refresh: Boolean
) {
    // A refresh asks for the first page, a load-more for the one after the last loaded.
    val pageNo = if (refresh) 1 else page + 1
    // 请求数据，正常流程下会调用接口，直到返回数据
    val result = wrap {
        // 构建请求参数
        val params = mutableMapOf(
            "pageNo" to pageNo.toString(),
            "pageSize" to pageSize.toString(),
            "keyword" to keyword.toString(),
        )
        beatDataService.searchUsers(params)
    }
    // 判断请求结果是否成功
    if (result.isSuccess) {
        // 获取返回的分页响应数据
        val pagedResp = result.data
        page = pageNo
        // 更新是否有更多数据的标志
        hasMore = pagedResp?.isHasMore() ?: false
        // 如果 refresh 为 true，则清空原有数据
        if (refresh) {
            // Clearing only after a successful response means a failed refresh never blanks the
            // list.
            users.clear()
        }
        // 添加返回的数据列表到现有数据中
        if (pagedResp != null) {
            // A null page list adds nothing, but a refresh has already cleared the old items.
            pagedResp.getList()?.let { users.addAll(it) }
        }
    }
    // 更新数据列表（无论是否成功，都更新数据）
    searchResult.setValue(users)
}
