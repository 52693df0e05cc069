/*
 * Serializable payload carrying the strategy intro as string lines.
 */
package com.peltebex.weddingvideo.campaign.bean;

import java.io.Serializable;
import java.util.List;

public class CampaignStrategyData implements Serializable{

   public List<String> intro;
}
