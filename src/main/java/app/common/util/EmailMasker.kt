package app.common.util

object EmailMasker {

    // 前缀前4位(不足4位则保留全部) + ** + @ + 域名首字符 + ** + 最后一个点(.)起的后缀
    /**
     * 邮箱脱敏
     */
    fun maskEmail(email: String?): String {
        val sb = StringBuilder()
        try {
            if (email != null && email.contains("@")) {
                if (email.split("@")[0].length >= 4) {
                    sb.append(email.split("@")[0].substring(0, 4)).append("**").append("@")
                            .append(email.split("@")[1].substring(0, 1)).append("**")
                            .append(email.substring(email.lastIndexOf(".", email.length)))
                } else {
                    sb.append(email.split("@")[0]).append("**").append("@")
                            .append(email.split("@")[1].substring(0, 1)).append("**")
                            .append(email.substring(email.lastIndexOf(".", email.length)))
                }
            } else if (email != null) {
                return email
            }
        } catch (e: Throwable) {
            // An empty domain or an address with no dot makes substring throw, and then the partly
            // built text is returned, e.g. "abcd**@" for "abcd@".
            log(e.toString())
        }
        return sb.toString()
    }
}
