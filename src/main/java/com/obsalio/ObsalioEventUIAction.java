/*
 * Describes a UI action event: an item id, an action type, a page and a value. Unlike the screen
 * events, its fields are mutable, are set after construction through setters, and have no Expose
 * annotation.
 */
package com.obsalio;

import com.google.gson.annotations.SerializedName;

class ObsalioEventUIAction extends ObsalioEvent {

  @Override
  protected String eventCode() {
    return EVENT_CODE;
  }

  private static final String EVENT_CODE = "n:ua";

  @SerializedName("ea")
  private String itemId;

  /**
   * Boxed, so it stays null until setActionType is called; Gson by default leaves null fields out
   * of the JSON.
   */
  @SerializedName("ed")
  private Integer actionType;

  @SerializedName("ee")
  private String page;

  @SerializedName("eb")
  private String value;

  public void setItemId(String itemId) {
    this.itemId = itemId;
  }

  public String getItemId() {
    return itemId;
  }

  public String getValue() {
    return value;
  }

  public void setActionType(int actionType) {
    this.actionType = actionType;
  }

  public void setPage(String page) {
    this.page = page;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
