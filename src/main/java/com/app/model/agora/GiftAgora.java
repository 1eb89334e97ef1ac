/*
 * Message payload for a voice-room gift action: the gift summary, ranked users and love-value
 * entries on top of the base action fields.
 */
package com.app.model.agora;

import com.app.model.protocol.bean.LoveValueB;
import com.app.model.protocol.bean.RankUserB;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;

import java.util.List;

/**
 * Describe:语音房存消息-赠送礼物
 */
public class GiftAgora extends BaseAgoraActionMsg {

  public SimpleGiftAgoraInfoB gift;
  public List<RankUserB> rank_users;
  public List<LoveValueB> love_value_data;
}
