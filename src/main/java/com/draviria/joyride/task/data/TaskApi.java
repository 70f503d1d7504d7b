/*
 * Retrofit endpoints for tasks: one fetches a user's task list for a geo, the other posts that a
 * task is complete.
 */
package com.draviria.joyride.task.data;

import com.draviria.joyride.task.models.TaskModel;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public interface TaskApi {

  @GET("/user/{userId}/geo/{geo}/tasks")
  Call<List<TaskModel>> getGeoBasedTaskForUser(@Path("userId") String userId, @Path("geo") String geo);

  /**
   * The map is sent as the request body, and the call yields a single TaskModel.
   */
  @POST("/user/{userId}/task/{taskId}/complete")
  Call<TaskModel> submitTaskComplete(@Path("userId") String userId, @Path("taskId") String taskId, @Body Map<String, String> requestDataMap);
}
