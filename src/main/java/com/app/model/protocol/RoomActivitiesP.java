/*
 * Gathers the activity items a room can show: a banner list, a boom gift, a red packet, particle
 * and rank-list notices, a PK state and two icon-plus-link entries. Each field is an independent
 * optional part that stays null when not set, so a reader checks each one before use. The nested
 * IconLink type is reused for both game and play_with_user.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.ParticleInfoB;
import com.app.model.protocol.bean.RankNoticeB;
import com.app.model.protocol.bean.Red_packet;
import java.io.Serializable;
import java.util.List;

public class RoomActivitiesP extends BaseProtocol {
    private List<BannerB> activities;
    /**
     * Blasting_gift and Red_packet are held as single objects, not lists.
     */
    private Blasting_gift boom_gift;
    private IconLink game;
    /**
     * pk_history reuses the whole PkActionInfoP type, so it carries every field of that type,
     * including its public actionType and ishost.
     */
    private PkActionInfoP pk_history;
    private Red_packet red_packet;
    private ParticleInfoB particle;
    private RankNoticeB rank_list_notice;
    private IconLink play_with_user;

    public List<BannerB> getActivities() {
        return activities;
    }

    public void setActivities(List<BannerB> activities) {
        this.activities = activities;
    }

    public Blasting_gift getBoom_gift() {
        return boom_gift;
    }

    public void setBoom_gift(Blasting_gift boom_gift) {
        this.boom_gift = boom_gift;
    }

    public IconLink getGame() {
        return game;
    }

    public void setGame(IconLink game) {
        this.game = game;
    }

    public PkActionInfoP getPk_history() {
        return pk_history;
    }

    public void setPk_history(PkActionInfoP pk_history) {
        this.pk_history = pk_history;
    }

    public Red_packet getRed_packet() {
        return red_packet;
    }

    public void setRed_packet(Red_packet red_packet) {
        this.red_packet = red_packet;
    }

    public ParticleInfoB getParticle() {
        return particle;
    }

    public void setParticle(ParticleInfoB particle) {
        this.particle = particle;
    }

    public RankNoticeB getRank_list_notice() {
        return rank_list_notice;
    }

    public void setRank_list_notice(RankNoticeB rank_list_notice) {
        this.rank_list_notice = rank_list_notice;
    }

    public IconLink getPlay_with_user() {
        return play_with_user;
    }

    public void setPlay_with_user(IconLink play_with_user) {
        this.play_with_user = play_with_user;
    }

    /**
     * Static nested, so an IconLink can be created without a RoomActivitiesP instance. It
     * implements Serializable itself, while the outer class's serializability rests on
     * BaseProtocol.
     */
    public static class IconLink implements Serializable {
        private String icon;
        private String url;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
