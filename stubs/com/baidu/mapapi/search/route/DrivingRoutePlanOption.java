// Stand-in for Baidu map's DrivingRoutePlanOption: start, end and policy of a driving search.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {

    public enum DrivingPolicy {
        ECAR_TIME_FIRST
    }

    PlanNode mFrom;
    PlanNode mTo;
    DrivingPolicy mPolicy = DrivingPolicy.ECAR_TIME_FIRST;

    public DrivingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }

    public DrivingRoutePlanOption policy(DrivingPolicy policy) {
        mPolicy = policy;
        return this;
    }
}
