/*
 * Uploads a local image to a secure-upload service and reports the outcome to registered
 * listeners. uploadFile first checks the file. When no accessToken is held, it hands the path to a
 * FetchTokenTask against the open API instead of uploading. Otherwise it posts a multipart form
 * with the file and fixed fields, and on success fills in the image's width, height and extension.
 * Every outcome goes through notifyListeners, which posts a ListenerNotifier on EventBus that,
 * when run, calls each entry in listeners.
 */
package app.player

import android.graphics.BitmapFactory
import app.api.BeatApi2
import app.beat.net.BaseResp2
import app.beat.net.wrap
import app.ui.util3.EventBus
import app.util.AppUtils
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.iqiyi.beat.main.model.CalviLinData
import common.gson.annotation.Exclude
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

class CalviLinManager {

    interface CalviLinListener {
        fun onUploadResult(success: Boolean, url: String, item: CalviLinData?)
    }

    private val httpClient: OkHttpClient
    private val converterFactory: GsonConverterFactory

    var accessToken: String? = null

    companion object {
        @JvmField
        val instance: CalviLinManager? = null
        /**
         * Created once on first access; the synchronized lazy mode keeps concurrent first calls
         * from building two managers.
         */
        val instanceLazy: CalviLinManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CalviLinManager()
        }
        @JvmStatic
        fun getInstance(): CalviLinManager {
            return instanceLazy
        }
        val openApiBaseUrl = "https://openapi.media.example/"
        val secureUploadBaseUrl = "https://secupload.media.example/"
    }

    init {
        httpClient = OkHttpClient.Builder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            addInterceptor(app.network.LocalServer())
        }.build()

        val exclusionStrategy: ExclusionStrategy = object : ExclusionStrategy {
            override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                return false
            }
            // Fields carrying Exclude are left out when Gson reads or writes JSON.
            override fun shouldSkipField(field: FieldAttributes): Boolean {
                return field.getAnnotation(Exclude::class.java) != null
            }
        }

        val gson = GsonBuilder().apply {
            setExclusionStrategies(exclusionStrategy)
            setPrettyPrinting()
        }.create()
        converterFactory = GsonConverterFactory.create(gson)
    }

    @JvmField
    val listeners = mutableListOf<CalviLinListener>()

    fun notifyListeners(success: Boolean, path: String, item: CalviLinData? = null) {
        EventBus.post(this, ListenerNotifier(this, success, path, item))
    }

    /**
     * invoke ignores its target and always uses the manager captured at construction.
     */
    class ListenerNotifier(val manager: CalviLinManager, val success: Boolean, val path: String, val item: CalviLinData?) : Function1<CalviLinManager, Unit> {
        override fun invoke(target: CalviLinManager) {
            manager.listeners.forEach {
                it.onUploadResult(success, path, item)
            }
        }
    }

    fun uploadFile(path: String) {
        val scope = GlobalScope
        val uploadFile = File(path)
        if (!uploadFile.exists()) {
            notifyListeners(false, path)
            return
        }
        // Without a token nothing is uploaded in this call; the path goes to FetchTokenTask and
        // the method returns.
        if (AppUtils.isEmptyValue(accessToken)) {
            val openApi = Retrofit.Builder().apply {
                baseUrl(openApiBaseUrl)
                client(httpClient)
                addConverterFactory(converterFactory)
            }.build().create(BeatApi2::class.java)
            scope.launch { FetchTokenTask(this@CalviLinManager, openApi, path).run() }
            return
        }

        val secupload = Retrofit.Builder().apply {
            baseUrl(secureUploadBaseUrl)
            client(httpClient)
            addConverterFactory(converterFactory)
        }.build().create(BeatApi2::class.java)

        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), uploadFile)
        val filePart = MultipartBody.Part.createFormData("file", uploadFile.name, requestFile)

        val stringMap: MutableMap<String, String> = HashMap()
        stringMap["access_token"] = accessToken ?: ""
        stringMap["share_type"] = "external"
        stringMap["business_type"] = "image"
        stringMap["share_expire"] = "0"

        val multiPartBody = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addPart(filePart)
            // Each text field becomes a form part with no file name and no media type, next to the
            // file part named file.
            stringMap.map { (key, value) ->
                addPart(MultipartBody.Part.createFormData(key, null, RequestBody.create(null, value)))
            }
        }.build()

        scope.launch {
            val response = wrap {
                // upload is a suspending API method; its continuation is passed in directly, so
                // the call either returns the response at once or resumes later.
                return@wrap suspendCoroutineUninterceptedOrReturn<BaseResp2<CalviLinData>> { secupload.upload(multiPartBody, it) }
            }
            if (response.isSuccess()) {
                if (response.data != null) {
                    val file = File(path)
                    val options = BitmapFactory.Options()
                    // Reads only the image header for outWidth and outHeight, so no pixel memory
                    // is allocated.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(file.path, options)
                    response.data!!.picWidth = options.outWidth
                    response.data!!.picHeight = options.outHeight
                    var picType = ""
                    val dotIndex = path.lastIndexOf(".")
                    val sp = path.lastIndexOf(File.separator)
                    // Takes the extension only if the last dot comes after the last separator:
                    // /a.b/photo.png gives png, while /a.b/photo gives an empty type.
                    if (dotIndex != -1 && sp < dotIndex) {
                        picType = path.substring(dotIndex + 1)
                    }
                    response.data!!.picType = picType
                }
                // Success is reported even when data is null, in which case the item is null.
                notifyListeners(true, path, response.data)
            } else {
                // A failed response passes only the path, leaving the item null.
                notifyListeners(false, path)
            }
        }
    }
}
