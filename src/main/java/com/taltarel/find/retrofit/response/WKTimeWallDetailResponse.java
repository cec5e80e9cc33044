/*
 * Holds the parsed detail of one footprint: Info carries the author, text, joined image list,
 * likers and comments; User describes one liker and can travel between screens as a Serializable
 * extra; Comment holds one comment's author picture, name and text.
 */
package com.taltarel.find.retrofit.response;

import java.io.Serializable;
import java.util.List;

/**
 * 足记详情, 也是评论后的返回
 */
public class WKTimeWallDetailResponse {
    private int resultcode;
    private String message;
    private Info data;

    public int getResultcode() {
        return resultcode;
    }

    public String getMessage() {
        return message;
    }

    public Info getData() {
        return data;
    }

    /**
     * 足记详情。images 以 ";" 连接; users 是赞过的人, comments 是评论; loved 非 0 表示当前用户已赞; groupid, type 只在自己的足记里用到。
     */
    public static class Info {
        private String userid;
        private String userimage;
        private String name;
        private int sex;
        private String province;
        private String city;
        private String time;
        /**
         * Split on ';' to get the pictures, so 'a.jpg;b.jpg' gives a.jpg and b.jpg.
         */
        private String images;
        private String content;
        private List<User> users;
        private List<Comment> comments;
        /**
         * An int rather than a boolean, so callers test loved != 0; a reply without the field
         * leaves 0, which reads as not yet liked.
         */
        private int loved;
        private int groupid;
        private int type;

        public String getUserid() {
            return userid;
        }

        public String getUserimage() {
            return userimage;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getTime() {
            return time;
        }

        public String getImages() {
            return images;
        }

        public String getContent() {
            return content;
        }

        public List<User> getUsers() {
            return users;
        }

        public List<Comment> getComments() {
            return comments;
        }

        public int getLoved() {
            return loved;
        }

        public int getGroupid() {
            return groupid;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 赞过足记的人, 作为 intent 的 extra 传递, 按 id 判断相等
     */
    public static class User implements Serializable {
        /**
         * Set explicitly so the stream id does not change when the class is recompiled or edited
         * compatibly; otherwise a User that was stored or passed earlier could fail to
         * deserialize.
         */
        private static final long serialVersionUID = 1L;

        private String id;
        private String image;
        private String name;
        private String ownsign;
        private String province;
        private String city;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOwnsign() {
            return ownsign;
        }

        public void setOwnsign(String ownsign) {
            this.ownsign = ownsign;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        @Override
        public boolean equals(Object o) {
            // Two Users match only when this id is non-null and equal to the other's; a User with
            // a null id equals nothing, not even itself, so contains or remove on a list cannot
            // find such an entry.
            return o instanceof User && id != null && id.equals(((User) o).id);
        }

        @Override
        public int hashCode() {
            // Agrees with equals: equal ids give equal hashes and every null-id User hashes to 0,
            // so Users work by id as HashSet elements or HashMap keys.
            return id == null ? 0 : id.hashCode();
        }
    }

    /**
     * One comment as shown in the list: the commenter's picture, name and the text, with no id.
     */
    public static class Comment {
        private String image;
        private String name;
        private String content;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }
}
