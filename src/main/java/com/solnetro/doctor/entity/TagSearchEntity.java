/*
 * Mirrors a page of tag search results: code, message and success, then data.result with
 * totalPages and rows of an id and the tag text. Of all the fields, only check has a setter, so it
 * is the one value a screen can change. Ticking a row sets check on that row object, and the
 * picked tags are the rows whose isCheck() is true. Every level is Serializable, so the page can
 * be passed on whole with its marks kept.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Diagnosis tags found for a search text; check marks the rows the doctor picked.
 */
public class TagSearchEntity implements Serializable {

    private String code;
    private Object message;
    private boolean success;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public Object getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean implements Serializable {

            /**
             * An int, so it reads 0 when the response omits it.
             */
            private int totalPages;
            private List<ContentBean> content;

            public int getTotalPages() {
                return totalPages;
            }

            public List<ContentBean> getContent() {
                return content;
            }

            public static class ContentBean implements Serializable {

                private String id;
                private String tag;
                /**
                 * Starts false for each row unless the response sets it; setCheck is the only way
                 * this class changes it.
                 */
                private boolean check;

                public String getId() {
                    return id;
                }

                public String getTag() {
                    return tag;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }
    }
}
