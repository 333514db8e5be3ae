/*
 * Fetches user home data for viewModel.lastProducerUid; on success it stores and publishes the
 * producer, and on failure it does nothing.
 */
package app.producer

import app.beat.net.wrap

/**
 * 获取用户的详细信息
 */
class ProducerInfoLoader(private val viewModel: ProducerViewModel) {

    suspend fun loadProducerInfo(): Unit {

        wrap { viewModel.beatDataService.getUserHome(viewModel.lastProducerUid.toString()) }.also {
            if (it.isSuccess) {

                viewModel.producer = it.data
                // Setting value needs the main thread.
                viewModel.producerLiveDataMutable.value = viewModel.producer
            }
        }
    }



}
