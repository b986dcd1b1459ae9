/*
 * Shows one group order fetched by the teamId from the launching intent, and offers cancel, share,
 * join or chat actions on it. onViewCreated requests the team. onSuccess hands the response to
 * onTeamLoaded, which replaces teamBean, and bindTeam then fills the views. Each action button
 * carries a TeamOperator.TeamAction tag set by updateActionButtons, and onClick dispatches on that
 * tag to TeamOperator or to the chat screen. TeamOperator reports through onActionResult. A
 * successful join reloads the team, and a successful KICK finishes the activity.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.helper.TeamOperator;
import cn.lanmeto.god.adapter.ImageGridAdapter;
import cn.lanmeto.god.adapter.TeamMembersAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.ByTogetherTeamBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.bytogetherchat.ByTogetherChatActivity;
import cn.lanmeto.god.utils.H5ResponseParser;
import cn.lanmeto.god.views.ConfirmDialog;
import cn.lanmeto.god.views.InScrollGridView;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.utils.ShowMessage;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;

public class ByTogetherTeamFragment extends BaseFragment implements View.OnClickListener, TeamOperator.TeamOperatorListener, ApiCallback {
    private Context context;
    private TeamMembersAdapter membersAdapter;
    private ImageGridAdapter goodsAdapter;

    /**
     * Starts as a placeholder bean so isfirst can be recorded. A successful load replaces it with
     * the server's bean.
     */
    private ByTogetherTeamBean teamBean;
    private TeamOperator teamController;
    private long teamId;

    private TextView kickView;
    private TextView shareView;
    private TextView talkJoinView;

    private TextView memberCountView;
    private TextView descView;
    private TextView createTimeView;
    private TextView finishTimeView;
    private TextView locationView;
    private TextView maxMemberView;
    private TextView needMemberView;

    private ConfirmDialog confirmDialog;

    public static ByTogetherTeamFragment newInstance() {
        return new ByTogetherTeamFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Intent intent = getActivity().getIntent();
        // teamId is 0 if the intent lacks it. The isfirst flag is set on a placeholder bean, and
        // onTeamLoaded sets it again on the loaded one.
        teamId = intent.getLongExtra("teamId", 0L);
        teamBean = new ByTogetherTeamBean();
        teamBean.setIsFirst(intent.getBooleanExtra("isfirst", false));
        // TeamOperator is bound to this teamId and to this fragment as its result listener.
        teamController = new TeamOperator(getActivity(), teamId, ByTogetherTeamFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bytogether_team, null);

        initTitleBar(rootView);
        initViews(rootView);

        return rootView;
    }

    /**
     * The team is requested only after onCreateView has found every view, because bindTeam writes
     * to them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadTeam();
    }

    private void initTitleBar(View rootView) {
        TitleBarView titleBarView = (TitleBarView) rootView.findViewById(R.id.id_bytogether_team_title);
        titleBarView.setTitle(R.string.bytogether_team);
        titleBarView.initBackIcon(getActivity(), true);
    }

    private void initViews(View rootView) {
        memberCountView = (TextView) rootView.findViewById(R.id.tv_bytogether_team_membercount);
        descView = (TextView) rootView.findViewById(R.id.tv_bytogether_team_desc);
        createTimeView = (TextView) rootView.findViewById(R.id.tv_bytogether_team_createtime);
        finishTimeView = (TextView) rootView.findViewById(R.id.tv_bytogether_team_finshtime);
        locationView = (TextView) rootView.findViewById(R.id.tv_bytogether_team_location);
        maxMemberView = (TextView) rootView.findViewById(R.id.tv_bytogether_team_maxmember);
        needMemberView = (TextView) rootView.findViewById(R.id.tv_bytogether_team_needmember);

        kickView = (TextView) rootView.findViewById(R.id.tv_together_team_tv1);
        shareView = (TextView) rootView.findViewById(R.id.tv_together_team_tv2);
        talkJoinView = (TextView) rootView.findViewById(R.id.tv_together_team_tv3);

        kickView.setOnClickListener(ByTogetherTeamFragment.this);
        shareView.setOnClickListener(ByTogetherTeamFragment.this);
        talkJoinView.setOnClickListener(ByTogetherTeamFragment.this);

        initMembers(rootView);
        initGoods(rootView);
    }

    private void initMembers(View rootView) {
        InScrollGridView memberGridView = (InScrollGridView) rootView.findViewById(R.id.gv_together_team_members);
        membersAdapter = new TeamMembersAdapter(getActivity());
        memberGridView.setAdapter(membersAdapter);
        membersAdapter.attachTo(memberGridView);
    }

    private void initGoods(View rootView) {
        InScrollGridView goodGridView = (InScrollGridView) rootView.findViewById(R.id.gv_together_team_good);

        goodsAdapter = new ImageGridAdapter(getActivity(),3);
        goodsAdapter.setItemLayout(R.layout.adapter_together_team_image);
        goodsAdapter.setImageHelper(new H5ResponseParser.ImageAdapterHelper());
        goodsAdapter.setGridView(goodGridView, null);

        goodGridView.setAdapter(goodsAdapter);
    }

    /**
     * Called on first display and again after a successful join, so the member list and buttons
     * reflect the new membership.
     */
    private void loadTeam() {
        ApiClient.getByTogetherTeam(context, this, teamId);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object obj) {
        hideLoadingDialog();

        // A response that arrives after the fragment is detached leaves the views alone.
        if (!isAdded()) return;

        switch (action) {
            case API_GET_BYTOGETHER_TEAM_FORM:
                onTeamLoaded((PageObjResponse<Object, ByTogetherTeamBean>) obj);
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int rspCode, String statusDesc, Object binObj) {
        hideLoadingDialog();

        if (!isAdded()) return;

        switch (action) {
            case API_GET_BYTOGETHER_TEAM_FORM:
                ShowMessage.ShowToast(context, statusDesc);
                break;
        }
    }

    /**
     * A response without a business object shows a toast and keeps the current bean. Otherwise the
     * loaded bean gets the intent's isfirst flag, as the placeholder did.
     */
    private void onTeamLoaded(PageObjResponse<Object, ByTogetherTeamBean> rsp) {
        if (rsp.getBusinessObj() == null) {
            ShowMessage.ShowToast(context, "没有返回拼单信息的数据");
            return;
        }

        teamBean = rsp.getBusinessObj();
        teamBean.setIsFirst(getActivity().getIntent().getBooleanExtra("isfirst", false));
        bindTeam();
    }

    private void bindTeam() {
        if (teamBean == null)
            return;
        // The id is taken from teamId, the value the fragment was opened with.
        teamBean.setId(teamId);

        descView.setText(teamBean.getDescribe());

        // The adapter must receive the team first, because the status text, the needed-member
        // count and isJoined below are all read from it.
        membersAdapter.setTeam(teamBean);

        bindGoods();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The times are formatted through DateFormat.format(Object), which treats a Number as
        // epoch milliseconds.
        createTimeView.setText(dateFormat.format(teamBean.getCtime()));
        finishTimeView.setText(dateFormat.format(teamBean.getHappenTime()));
        locationView.setText(teamBean.getMallName());
        maxMemberView.setText("" + teamBean.getMinQuantity());

        ByTogetherTeamBean.TeamStatus teamStatus = teamBean.getTeamStatus();
        // For a team in progress, the status text comes from the members adapter. It is written
        // into the DOING constant's text field before being displayed.
        if (teamStatus == ByTogetherTeamBean.TeamStatus.DOING)
            teamStatus.text = membersAdapter.getStatusText();
        memberCountView.setText(teamStatus.text);
        memberCountView.setTextColor(getActivity().getResources().getColor(teamStatus.color));

        needMemberView.setText("" + membersAdapter.getNeedMemberCount());
        updateActionButtons();
    }

    /**
     * A null image list leaves the grid as it was. Otherwise the grid's items are cleared and
     * rebuilt from the bean's image URLs, one item each.
     */
    private void bindGoods() {
        if (teamBean.img == null)
            return;
        goodsAdapter.getItems().clear();
        for (String strImg : teamBean.img) {
            goodsAdapter.addItem(strImg, null, null, 0);
        }
        goodsAdapter.notifyDataSetInvalidated();
    }

    /**
     * Cancel shows only for a valid team the user has joined, and share for any valid team. The
     * third button is a black TALK button whenever the user has joined, even on an invalid team.
     * Otherwise it is a red JOIN button, shown only while the team is valid.
     */
    private void updateActionButtons() {
        boolean needKick = !teamBean.isInvalid() && membersAdapter.isJoined();
        setActionView(kickView, TeamOperator.TeamAction.KICK, needKick);

        boolean needShare = !teamBean.isInvalid();
        setActionView(shareView, TeamOperator.TeamAction.SHARE, needShare);

        if (membersAdapter.isJoined()) {
            talkJoinView.setTextColor(getActivity().getResources().getColor(R.color.text_content_color_black));
            setActionView(talkJoinView, TeamOperator.TeamAction.TALK, true);
        } else {
            talkJoinView.setTextColor(getActivity().getResources().getColor(R.color.text_content_color_red_1));
            boolean needJoin = !teamBean.isInvalid();
            setActionView(talkJoinView, TeamOperator.TeamAction.JOIN, needJoin);
        }
    }

    /**
     * A hidden view still gets its tag and text, so the tag onClick reads always matches the
     * current state.
     */
    private void setActionView(TextView v, TeamOperator.TeamAction action, boolean needShow) {
        v.setVisibility(needShow ? View.VISIBLE : View.GONE);
        v.setTag(action);
        v.setText(action.text);
    }

    @Override
    public void onClick(View v) {
        // The action comes from the tag written by setActionView, not from which view was clicked.
        TeamOperator.TeamAction action = (TeamOperator.TeamAction) v.getTag();
        switch (action) {
            case JOIN:
                showLoadingDialog();
                TCAgent.onEvent(getActivity(), "拼单小组页", "拼单小组_我要拼");
                teamController.join(teamBean.getSessionId());
                break;
            case KICK:
                confirmCancel();
                break;
            case SHARE:
                TCAgent.onEvent(getActivity(), "拼单小组页", "拼单小组_分享");
                // Sharing uses the mall name, the member count still needed according to the
                // adapter, and the event time.
                teamController.share(teamBean.getMallName(), membersAdapter.getNeedMemberCount(), teamBean.getHappenTime());
                break;
            case TALK:
                TCAgent.onEvent(getActivity(), "拼单小组页", "拼单小组_发送群消息");
                Intent intent = new Intent(getActivity(), ByTogetherChatActivity.class);
                Bundle bundle = new Bundle();
                // The whole bean is passed to the chat screen as a Serializable extra under
                // "teamBean".
                bundle.putSerializable("teamBean", teamBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    private void confirmCancel() {
        // The cancel request is sent only after the user confirms. The loading dialog stays up
        // until TeamOperator calls onActionResult.
        confirmDialog = new ConfirmDialog(context, "确认", "确认取消拼单?", "确定", "取消", new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                showLoadingDialog();
                teamController.cancel(teamBean.getSessionId());
            }
        });

        confirmDialog.show();
    }

    /**
     * Only JOIN and KICK results are handled, and both hide the loading dialog. A failed result
     * changes nothing else, and other actions are ignored.
     */
    @Override
    public void onActionResult(TeamOperator.TeamAction action, boolean isSuccess, Object binObj) {
        switch (action) {
            case JOIN:
                hideLoadingDialog();
                if (isSuccess)
                    loadTeam();
                break;
            case KICK:
                hideLoadingDialog();
                if (isSuccess) {
                    getActivity().finish();
                }
                break;
        }
    }
}
