package com.jalbeza.app.coloring.helpers;

import com.jalbeza.app.coloring.NewContentData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The online template list, read from the content server's base URL.
 */
public interface JSONService {

    @GET("list")
    Call<List<NewContentData>> getJson();
}
