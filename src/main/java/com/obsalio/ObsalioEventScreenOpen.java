/*
 * Describes a screen-open event with the same page-id and view-list fields, under the same JSON
 * keys, as the screen-close event, but without the time, inputs and exit values. Its fields are
 * final and set only by the constructor.
 */
package com.obsalio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class ObsalioEventScreenOpen extends ObsalioEvent {

  @Override
  protected String eventCode() {
    return EVENT_CODE;
  }

  private static final String EVENT_CODE = "n:sco";

  /**
   * Same serialized key as the page id of the screen-close event.
   */
  @SerializedName("ee")
  @Expose
  private final String pageId;

  @SerializedName("ef")
  @Expose
  private final String prevPageId;

  @SerializedName("eg")
  @Expose
  private final List<String> viewList;

  @SerializedName("eh")
  @Expose
  private final List<String> prevViewList;

  ObsalioEventScreenOpen(String pageId, String prevPageId, List<String> viewList,
    List<String> prevViewList) {
    this.pageId = pageId;
    this.prevPageId = prevPageId;
    this.viewList = viewList;
    this.prevViewList = prevViewList;
  }
}
