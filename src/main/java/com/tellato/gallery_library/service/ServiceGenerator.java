package com.tellato.gallery_library.service;

import com.tellato.gallery_library.Const;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import n4.b0_2;
import n4.d0_2;
import n4.w_2;
import n4.z_2;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator implements Const {

    /**
     * Only the static factory method is used, so no instance is ever created.
     */
    private ServiceGenerator() {

    }

    /**
     * Builds a new HTTP client and Retrofit instance on every call. Responses are parsed with Gson
     * and calls are adapted for RxJava 2.
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl) {

        z_2.a_2 httpClient = new z_2.a_2();
        // READ_TIMEOUT and CONNECTION_TIMEOUT are read as milliseconds.
        httpClient.J(READ_TIMEOUT, TimeUnit.MILLISECONDS);
        httpClient.e(CONNECTION_TIMEOUT,TimeUnit.MILLISECONDS);
        // Set Log Level
        b5.a_2 logging = new b5.a_2();

        logging.d(b5.a_2.a_3.NONE);
        // add logging as last interceptor
        httpClient.a(new w_2() {
            @Override
            public d0_2 intercept(w_2.a_2 chain) throws IOException {
                b0_2 original = chain.request();

                // Rebuild the request with the original method and body
                b0_2.a_2 requestBuilder = original.i().h(original.h(), original.a());

                b0_2 request = requestBuilder.b();
                return chain.a(request);
            }
        }).a(logging);

        // The client is built only after both interceptors are added.
        z_2 client = httpClient.b();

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
