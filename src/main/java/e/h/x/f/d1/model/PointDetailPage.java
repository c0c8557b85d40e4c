/*
 * Holds one page of points records as parsed: the list for this page and the total figure sent
 * alongside it.
 */
package e.h.x.f.d1.model;

import app.api.SerializableBean;

import java.util.List;

public class PointDetailPage extends SerializableBean {
    private int total;
    private List<PointDetail> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<PointDetail> getList() {
        return list;
    }

    public void setList(List<PointDetail> list) {
        this.list = list;
    }
}
