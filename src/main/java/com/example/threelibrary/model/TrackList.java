/*
 * Holds a category id and a three-level tree of track data: a list of PolyLine, each with a list
 * of Group, each with a list of SuperBean points, with an index at the two lower levels. Getters
 * return the stored lists themselves and setters keep the lists passed in, so edits through either
 * reference show in the bean.
 */
package com.example.threelibrary.model;

import com.belsatra.baselibrary.model.BaseBean;

import java.util.List;

public class TrackList extends BaseBean {
    public int CategoryId;
    public List<PolyLine> polyLineList;

    public List<PolyLine> getPolyLineList() {
        return polyLineList;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setPolyLineList(List<PolyLine>  polyLineList) {
        this.polyLineList = polyLineList;
    }

    public void setCategoryId(int CategoryId) {
        this.CategoryId = CategoryId;
    }

    /**
     * PolyLine and Group are inner, not static, classes, so creating one needs an enclosing
     * TrackList instance, as in outer.new PolyLine().
     */
    public class PolyLine{
        public int index;
        public List<Group> pointGroupList;

        public int getIndex() {
            return index;
        }

        public List<Group> getPointGroupList() {
            return pointGroupList;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setPointGroupList(List<Group> pointGroupList) {
            this.pointGroupList = pointGroupList;
        }
    }


    public class Group{
        public int index;
        public List<SuperBean> pointList;


        public int getIndex() {
            return index;
        }

        public List<SuperBean> getPointList() {
            return pointList;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setPointList(List<SuperBean>  pointList) {
            this.pointList = pointList;
        }
    }
}
