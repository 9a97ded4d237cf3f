/*
 * Bus event that delivers one non-null CampaignItem to listeners.
 */
package tr.com.cylatix.util.rxbus

import tr.com.cylatix.data.model.response.CampaignItem

class CampaignEvent(val campaignItem: CampaignItem)
