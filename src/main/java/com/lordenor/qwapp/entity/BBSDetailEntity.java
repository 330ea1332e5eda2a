package com.lordenor.qwapp.entity;

import java.util.List;

/**
 * A community post; content is HTML.
 */
public class BBSDetailEntity {

    public String id;
    public String title;
    public String content;
    public List<PostItemEntity.Pictures> pictures;
    /**
     * Seconds since the epoch, as text.
     */
    public String send_time;
    public int click_count;
    public int praise_count;
    public int comment_count;
    public int is_praise;
    /**
     * 1 collected by the user.
     */
    public int is_collection;
    public int is_follow;
    /**
     * The id an unfollow sends back (see FollowEntity); it only matters while is_follow marks the
     * author as followed.
     */
    public String follow_id;
    public PostItemEntity.CircleInfoBean circle_info;
    public Goods goods_info;
    /**
     * Putting these into a set collapses duplicates through RewardUser.equals.
     */
    public List<RewardUser> reward_list;

    public String user_id;
    public String other_name;
    public String avatar;
    public String user_label;
    public int community_sex;

    /**
     * The goods the post links to.
     */
    public static class Goods {
        public String goods_id;
        public String goods_name;
        public String goods_img;
        /**
         * Prices are kept as text, as the server sends them.
         */
        public String app_price;
        public String market_price;
    }

    /**
     * A user who rewarded the post; the same user (avatar) is listed once.
     */
    public static class RewardUser {
        public String avatar;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RewardUser)) return false;
            // Equality is by avatar alone, so a HashSet keeps one entry per avatar, and two users
            // with the same avatar URL merge into one.
            String other = ((RewardUser) o).avatar;
            return avatar == null ? other == null : avatar.equals(other);
        }

        @Override
        public int hashCode() {
            // Matches equals: equal avatars give equal hashes, and a null avatar gives 0.
            return avatar == null ? 0 : avatar.hashCode();
        }
    }
}
