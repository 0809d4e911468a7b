/*
 * Retrofit interface whose two GET calls each take a full URL through @Url and return an RxJava
 * Observable of the Gson-parsed body: a painting array or a single value.
 */
package com.tellato.gallery_library.service;

import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.SingleValueData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface FireBaseLogicService {

    @GET
    public Observable<FirebasePaintingData[]> getPaintings(@Url String url);

    @GET
    public Observable<SingleValueData> getSingleValue(@Url String url);

}
