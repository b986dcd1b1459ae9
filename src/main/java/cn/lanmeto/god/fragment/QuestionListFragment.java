/*
 * Shows the user's questions of one type and opens the chat screen for a tapped question. The type
 * comes from the host intent. onStart shows the loading dialog and reloads every time the fragment
 * starts, so returning from the question form shows fresh data. Each reply replaces the list,
 * marks it as one page and reports the row count to the base list class. The ask button passes the
 * same intent extras on to the question form.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.QuestionCreateActivity;
import cn.lanmeto.god.adapter.QuestionListAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.QuestionBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.customservicer.CustomServiceActivity;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.melnodex.widget.swipmenulistview.SwipeMenu;
import com.melnodex.widget.swipmenulistview.SwipeMenuListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionListFragment extends BasePullAndSwipeListFragment implements View.OnClickListener,
        ApiCallback, SwipeMenuListView.OnMenuItemClickListener {

    // 适配器
    private QuestionListAdapter adapter;
    private TextView askButton;

    //argument
    private Bundle arguments;
    /**
     * Stays 0 when the intent has no extras, since onCreate returns before reading it.
     */
    private int type;

    //select
    private QuestionBean selectedQuestion;

    public static QuestionListFragment newInstance() {
        return new QuestionListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept as a whole so onClick can pass it unchanged to the question form.
        arguments = getActivity().getIntent().getExtras();
        if (null == arguments)
            return;
        type = arguments.getInt("type", 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_list, container, false);
        initList(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, not only on first creation.
        showLoadingDialog();
        onRefreshData();
    }

    private void initTitleBar(View v) {
        TitleBarView titlebar = (TitleBarView) v.findViewById(R.id.id_question_list_title);
        titlebar.setTitle(R.string.customservice_question_list);
        titlebar.initBackIcon(getActivity(), true);
    }

    private void initList(View v) {
        initTitleBar(v);
        // Pull-to-refresh is turned off; onStart is what triggers reloads.
        initListView(v, R.id.id_question_list, PullToRefreshBase.Mode.DISABLED);
        adapter = new QuestionListAdapter(context);
        setAdapter(adapter);

        askButton = (TextView) v.findViewById(R.id.id_question_ask);
        askButton.setOnClickListener(this);

        emptyDataText.setText(R.string.load_nodata);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_question_ask:
                Intent intent = new Intent(getActivity(), QuestionCreateActivity.class);
                intent.putExtras(arguments);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        return false;
    }

    @Override
    protected void onRefreshData() {
        // Clearing loadingMore makes the next reply replace the list instead of adding to it.
        loadingMore = false;
        currentPage = 1;
        requestQuestions();
    }

    @Override
    protected void onPageLoaded(boolean isLastPage) {

        // Nothing more is requested once the base class reports the last page.
        if (isLastPage) {
            return;
        }
        showLoadingDialog();
        requestQuestions();
    }

    private void requestQuestions() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The request carries only the type, with no page number.
        params.put("type", type);
        ApiClient.getQuestionList(context, this, params);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object result) {
        if (!isAdded())
            return;
        resetLoadingDialog();
        switch (action) {
            case API_GET_CUSTONSERVICE_QUESTION_FORM:
                PageObjResponse<Object, List<QuestionBean>> jsonData = (PageObjResponse<Object, List<QuestionBean>>) result;
                handleQuestionPage(jsonData);
                break;
            default:
                break;
        }

        // Runs for every action, so the base class always gets the current row count after a
        // reply.
        onLastPageReached();
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int errorCode, String message, Object result) {
        resetLoadingDialog();
        if (!isAdded())
            return;
        switch (action) {
            case API_GET_CUSTONSERVICE_QUESTION_FORM:
                // The current row count lets the base class choose how to show the error for an
                // empty or a filled list.
                onLoadFailed(adapter.getList().size(), message);
                break;
            default:
                break;
        }
    }

    private void handleQuestionPage(PageObjResponse<Object, List<QuestionBean>> jsonData) {
        List<QuestionBean> questions = jsonData.getBusinessObj();
        if (null != questions) {
            // Rows are cleared only on a refresh; a null list leaves the current rows in place.
            if (!loadingMore) {
                adapter.getList().clear();
            }
            appendQuestions(jsonData.getBusinessObj());
        }
    }

    private void appendQuestions(List<QuestionBean> list) {
        if (null == list)
            return;
        // Both counters are forced to 1, so the reply is treated as one complete page.
        currentPage = 1;
        totalPages = 1;
        adapter.getList().addAll(list);
    }

    @Override
    protected void onLastPageReached() {
        onDataLoaded(adapter.getList().size());
    }

    @Override
    protected void onGroupSelect(View view, int position, long id) {
        selectedQuestion = adapter.getQuestion(position);
        Intent intent = new Intent(getActivity(), CustomServiceActivity.class);
        Bundle bundle = new Bundle();
        // The whole bean is passed as a Serializable under "question_info" for
        // CustomServiceActivity.
        bundle.putSerializable("question_info", selectedQuestion);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onGroupExpand(View view, int position, long id) {
    }

}
