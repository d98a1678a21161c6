// Stands in for MaterialRefreshLayout (com.cjj.MaterialRefreshListener): pull-to-refresh / load-more callbacks.
package com.cjj;

public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    // 未覆盖时没有更多可加载，直接结束加载更多
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        materialRefreshLayout.finishRefreshLoadMore();
    }

    // finishRefresh() 之后调用；默认无事可做
    public void onfinish() {
    }
}
