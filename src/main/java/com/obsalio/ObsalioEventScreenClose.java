/*
 * Describes a screen-close event that Gson serializes under short JSON keys. It carries the
 * current and previous page ids, the view lists of both pages, the time spent on the page, an
 * inputs string and an exit flag. All fields are final and set once in the constructor. The event
 * code returned by eventCode comes from the fixed constant.
 */
package com.obsalio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class ObsalioEventScreenClose extends ObsalioEvent {

  @Override
  protected String eventCode() {
    return EVENT_CODE;
  }

  private static final String EVENT_CODE = "n:scc";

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

  /**
   * The value is boxed, so a null is allowed here; with Gson's default settings a null field is
   * left out of the JSON.
   */
  @SerializedName("el")
  @Expose
  private final Double timeInPage;

  @SerializedName("ea")
  @Expose
  private final String inputs;

  /**
   * Boxed Boolean, so null is allowed as well as true and false.
   */
  @SerializedName("fg")
  @Expose
  private final Boolean exitFlag;

  ObsalioEventScreenClose(String pageId, String prevPageId, List<String> viewList,
    List<String> prevViewList, Double timeInPage, String inputs, Boolean exitFlag) {
    this.pageId = pageId;
    this.prevPageId = prevPageId;
    this.viewList = viewList;
    this.prevViewList = prevViewList;
    this.timeInPage = timeInPage;
    this.inputs = inputs;
    this.exitFlag = exitFlag;
  }
}
