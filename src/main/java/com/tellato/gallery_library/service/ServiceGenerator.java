/*
 * Builds Retrofit service implementations on demand. Each createService call makes a new OkHttp
 * client with the read and connect timeouts from Const. The client gets an interceptor that
 * rebuilds each request with its own method and body, followed by a logging interceptor set to
 * NONE. Retrofit then wraps the client with Gson conversion and RxJava 2 call adapters for the
 * given base URL.
 */
package com.tellato.gallery_library.service;

import com.tellato.gallery_library.Const;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator implements Const {

    /**
     * The private constructor blocks instances, so the class is used only through its static
     * factory.
     */
    private ServiceGenerator() {

    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Both timeout constants are read as milliseconds.
        httpClient.readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS);
        httpClient.connectTimeout(CONNECTION_TIMEOUT,TimeUnit.MILLISECONDS);
        // Set Log Level
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // Level NONE makes the logging interceptor log nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        // add logging as last interceptor
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();

                // Rebuild the request with the original method and body
                Request.Builder requestBuilder = original.newBuilder().method(original.method(), original.body());

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        }).addInterceptor(logging);

        OkHttpClient client = httpClient.build();

        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .baseUrl(baseUrl)
                        .client(client);

        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }
}
