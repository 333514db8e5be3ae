package app.network;
public final class RetrofitProvider {
    public static final Companion companion = new Companion();
    public static final class Companion {
        public <T> T createService(Class<T> c) {
            return new retrofit2.Retrofit.Builder().baseUrl("https://api.local.example/")
                .client(new okhttp3.OkHttpClient.Builder().addInterceptor(new LocalServer()).build())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build().create(c);
        }
    }
}
