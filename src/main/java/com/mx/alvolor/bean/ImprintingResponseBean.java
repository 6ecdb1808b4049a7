/*
 * Carries a paged list of mark entries: data holds Data objects, each with its text, a list of
 * content strings, coordinates, place ids and the comments on it as MarkComment objects. Data and
 * MarkComment are non-static inner classes, so each instance needs an enclosing instance to exist.
 * Values are kept as received, nearly all as Strings, and the getters return the stored
 * references, so a list taken from a getter and changed by the caller also changes the bean.
 */
package com.mx.alvolor.bean;

import java.util.List;

public class ImprintingResponseBean extends BaseResponseBean {
    /**
     * Null until set; check for null as well as isEmpty before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One mark entry. Compared with FriendDetailResponseBean's Mark, it adds address, header,
     * imkey, name, viewspot_id, two lang flags and its comments, and it types markcontent as
     * List<String>. It defines no toString, so logging it shows only class name and hash code.
     */
    public class Data {
        /**
         * Capitalized field name; setMarkcomment assigns it without this because the parameter
         * name differs in case.
         */
        private List<MarkComment> Markcomment;
        private String address;
        /**
         * Time kept as raw text; no parsing or ordering is applied.
         */
        private String addtime;
        private String allowids;
        private String header;
        private String id;
        private String imkey;
        /**
         * Flag kept as a String; compare it with equals, not ==.
         */
        private String isshield;
        /**
         * Typed as List<String>, so getMarkcontent needs no cast, unlike the Object field in the
         * friend detail Mark.
         */
        private List<String> markcontent;
        private String markgroupids;
        /**
         * Coordinates as text; Double.parseDouble converts them, throwing NumberFormatException on
         * empty or malformed values and NullPointerException on null.
         */
        private String marklatitude;
        private String marklongitude;
        private String markpraise;
        private String marktype;
        private String markwords;
        private String member_id;
        private String memberids;
        private String name;
        private String va_lang_flag;
        private String viewarea_id;
        private String viewspot_id;
        private String vs_lang_flag;

        public String getVa_lang_flag() {
            return va_lang_flag;
        }

        public void setVa_lang_flag(String va_lang_flag) {
            this.va_lang_flag = va_lang_flag;
        }

        public String getVs_lang_flag() {
            return vs_lang_flag;
        }

        public void setVs_lang_flag(String vs_lang_flag) {
            this.vs_lang_flag = vs_lang_flag;
        }

        public String getViewspot_id() {
            return viewspot_id;
        }

        public void setViewspot_id(String viewspot_id) {
            this.viewspot_id = viewspot_id;
        }

        public String getImkey() {
            return imkey;
        }

        public void setImkey(String imkey) {
            this.imkey = imkey;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getMemberids() {
            return memberids;
        }

        public void setMemberids(String memberids) {
            this.memberids = memberids;
        }

        public String getMarktype() {
            return marktype;
        }

        public void setMarktype(String marktype) {
            this.marktype = marktype;
        }

        public String getViewarea_id() {
            return viewarea_id;
        }

        public void setViewarea_id(String viewarea_id) {
            this.viewarea_id = viewarea_id;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getMarkcontent() {
            return markcontent;
        }

        /**
         * Keeps the caller's list reference rather than a copy.
         */
        public void setMarkcontent(List<String> markcontent) {
            this.markcontent = markcontent;
        }

        public String getMarkwords() {
            return markwords;
        }

        public void setMarkwords(String markwords) {
            this.markwords = markwords;
        }

        public String getMarkpraise() {
            return markpraise;
        }

        public void setMarkpraise(String markpraise) {
            this.markpraise = markpraise;
        }

        public String getMarklongitude() {
            return marklongitude;
        }

        public void setMarklongitude(String marklongitude) {
            this.marklongitude = marklongitude;
        }

        public String getMarklatitude() {
            return marklatitude;
        }

        public void setMarklatitude(String marklatitude) {
            this.marklatitude = marklatitude;
        }

        public String getIsshield() {
            return isshield;
        }

        public void setIsshield(String isshield) {
            this.isshield = isshield;
        }

        public String getAllowids() {
            return allowids;
        }

        public void setAllowids(String allowids) {
            this.allowids = allowids;
        }

        public String getMarkgroupids() {
            return markgroupids;
        }

        public void setMarkgroupids(String markgroupids) {
            this.markgroupids = markgroupids;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        /**
         * Returns the stored list itself; adding or removing comments through it changes this
         * entry.
         */
        public List<MarkComment> getMarkcomment() {
            return Markcomment;
        }

        public void setMarkcomment(List<MarkComment> markcomment) {
            Markcomment = markcomment;
        }

        /**
         * One comment on the enclosing mark, with no toString of its own. pid is only stored and
         * never resolved to another MarkComment, and mark_id is not checked against the enclosing
         * Data's id.
         */
        public class MarkComment {
            /**
             * Raw text; comments keep whatever order the list was given in, since nothing here
             * sorts them.
             */
            private String commenttime;
            private String content;
            private String id;
            private String isshield;
            private String mark_id;
            private String member_id;
            private String member_name;
            private String pid;
            private String toname;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMember_name() {
                return member_name;
            }

            public void setMember_name(String member_name) {
                this.member_name = member_name;
            }

            public String getToname() {
                return toname;
            }

            public void setToname(String toname) {
                this.toname = toname;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getMark_id() {
                return mark_id;
            }

            public void setMark_id(String mark_id) {
                this.mark_id = mark_id;
            }

            public String getMember_id() {
                return member_id;
            }

            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getIsshield() {
                return isshield;
            }

            public void setIsshield(String isshield) {
                this.isshield = isshield;
            }

            public String getCommenttime() {
                return commenttime;
            }

            public void setCommenttime(String commenttime) {
                this.commenttime = commenttime;
            }


        }
    }

}
