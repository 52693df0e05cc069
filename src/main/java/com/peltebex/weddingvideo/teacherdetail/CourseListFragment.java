/*
 * Shows a teacher's courses as a vertical list, filled once from the arguments written by
 * newInstance, with the error view shown instead when the list is null or empty. The isVip int
 * from the same arguments is passed to CourseBinder. A click on a course opens
 * CourseDetailV2Activity with its id and records an analytics event with its title. refreshList
 * later replaces the contents in place and needs initViews to have run first.
 */
package com.peltebex.weddingvideo.teacherdetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseViewActivity;
import com.peltebex.weddingvideo.college.CourseDetailV2Activity;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.teacherdetail.bean.TeacherDetailBean;
import com.peltebex.weddingvideo.teacherdetail.binder.CourseBinder;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CourseListFragment extends HaloBaseViewActivity {

    private static final String ARG_VIDEO_LIST = "VIDEO_LIST";
    /**
     * Arguments key for the isVip int; getInt yields 0 when the key is absent.
     */
    private static final String VIP_KEY = "is_vip";

    private RecyclerView courseList;
    private RelativeLayout errorView;
    private int isVip;

    private Items courses;
    private MultiTypeAdapter courseAdapter;
    private LinearLayoutManager courseLayoutManager;

    public static CourseListFragment newInstance(ArrayList<TeacherDetailBean.TeacherDetailData.Course> list, int isVip) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle b = new Bundle();
        b.putSerializable(ARG_VIDEO_LIST, list);
        b.putInt(VIP_KEY, isVip);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Same layout as ActivityListFragment, so both look up recyclerView and rl_error.
        return R.layout.fragment_video;
    }

    @Override
    public void onPullRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void initViews() {
        // Read before the binder is built, because CourseBinder takes isVip in its constructor.
        isVip = getArguments().getInt(VIP_KEY);

        courseList = (RecyclerView) contentView.findViewById(R.id.recyclerView);

        errorView = (RelativeLayout) contentView.findViewById(R.id.rl_error);

        //滚动方向
        courseLayoutManager = new LinearLayoutManager(getContext());
        courseList.setLayoutManager(courseLayoutManager);
        //添加适配器
        courseAdapter = new MultiTypeAdapter();
        courseAdapter.register(TeacherDetailBean.TeacherDetailData.Course.class,
                new CourseBinder(isVip).setOnCourseClickListener(new CourseBinder.CourseClickListener() {
                    @Override
                    public void onCourseClick(TeacherDetailBean.TeacherDetailData.Course data) {
                        // Runs for the clicked row's Course; the detail screen gets data.id and
                        // the analytics call gets data.title.
                        CourseDetailV2Activity.start(getContext(), data.id);
                        AnalyticsEvents.clickStarCourse(getContext(), data.title);
                    }
                }));

        courses = new Items();
        // The adapter keeps this Items instance, so refreshList can change it in place and then
        // notify.
        courseAdapter.setItems(courses);
        courseList.setAdapter(courseAdapter);

        //data
        ArrayList<TeacherDetailBean.TeacherDetailData.Course> vl = (ArrayList<TeacherDetailBean.TeacherDetailData.Course>) getArguments().getSerializable(ARG_VIDEO_LIST);
        // Null or empty arguments hide the list and show rl_error instead.
        if (vl != null && vl.size() > 0) {
            courseList.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            courses.addAll(vl);
            courseAdapter.notifyDataSetChanged();
        } else {
            courseList.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindData(Object data) {
    }

    @Override
    public View getContentView() {
        // Returns the RecyclerView, which is null until initViews runs.
        return courseList;
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {

    }

    /**
     * data refresh  adapter refresh
     */
    public void refreshList(ArrayList<TeacherDetailBean.TeacherDetailData.Course> vl) {
        // vl must not be null; visibility is not changed here, so the list keeps whatever state
        // initViews chose.
        courses.clear();
        courses.addAll(vl);
        courseAdapter.notifyDataSetChanged();
    }
}
