/*
 * Wraps a list of OfficeArticeType groups alongside the fields inherited from BaseBean, and each
 * group holds its own list of ArticleUserListItemBean children, forming a two-level tree. Callers
 * reach the leaves by calling getData, then getSupplychild on each group. toString walks the same
 * path: printing the list calls each group's toString, which in turn prints its child list.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class OfficeArticleUseListBean extends BaseBean implements Serializable {
    /**
     * Stays null until set through the one-argument constructor or setData; the caller's list is
     * stored by reference, so later changes to it show through getData.
     */
    private List<OfficeArticeType> data;


    public OfficeArticleUseListBean() {
    }

    public OfficeArticleUseListBean(List<OfficeArticeType> data) {
        this.data = data;
    }

    public List<OfficeArticeType> getData() {
        return data;
    }

    public void setData(List<OfficeArticeType> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OfficeArticleUseListBean{" +
                "data=" + data +
                '}';
    }

    /**
     * As a non-static inner class, each instance holds a hidden reference to an enclosing
     * OfficeArticleUseListBean, so outside code must create one as outer.new OfficeArticeType().
     * Java serialization of a group also writes that enclosing bean.
     */
    public class OfficeArticeType implements Serializable{
        private String TYPEID;
        private String TYPENAME;
        private String TYPESORT;
        private List<ArticleUserListItemBean> supplychild;

        public OfficeArticeType() { }

        public OfficeArticeType(String TYPEID, String TYPENAME, String TYPESORT, List<ArticleUserListItemBean> supplychild) {
            this.TYPEID = TYPEID;
            this.TYPENAME = TYPENAME;
            this.TYPESORT = TYPESORT;
            this.supplychild = supplychild;
        }

        public String getTYPEID() {
            return TYPEID;
        }

        public void setTYPEID(String TYPEID) {
            this.TYPEID = TYPEID;
        }

        public String getTYPENAME() {
            return TYPENAME;
        }

        public void setTYPENAME(String TYPENAME) {
            this.TYPENAME = TYPENAME;
        }

        public String getTYPESORT() {
            return TYPESORT;
        }

        public void setTYPESORT(String TYPESORT) {
            this.TYPESORT = TYPESORT;
        }

        public List<ArticleUserListItemBean> getSupplychild() {
            return supplychild;
        }

        public void setSupplychild(List<ArticleUserListItemBean> supplychild) {
            this.supplychild = supplychild;
        }




        @Override
        public String toString() {
            return "OfficeArticeType{" +
                    "TYPEID='" + TYPEID + '\'' +
                    ", TYPENAME='" + TYPENAME + '\'' +
                    ", TYPESORT='" + TYPESORT + '\'' +
                    ", supplychild=" + supplychild +
                    '}';
        }
    }
}
