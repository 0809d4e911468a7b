package com.tellato.gallery_library.service;

import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.SingleValueData;

import p2.l_2;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface FireBaseLogicService {

    @GET
    public l_2<FirebasePaintingData[]> getPaintings(@Url String url);

    @GET
    public l_2<SingleValueData> getSingleValue(@Url String url);

}
