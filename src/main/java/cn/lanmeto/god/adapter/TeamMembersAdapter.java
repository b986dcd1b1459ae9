/*
 * Shows a group-buy team's joined members in a five-column grid, each with an icon and a name, and
 * works out how many more members are needed and whether the current user has joined. setTeam must
 * come before getNeedMemberCount, getStatusText or isJoined, since all three read the team field,
 * which is null until then.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.ByTogetherTeamBean;
import cn.lanmeto.god.utils.H5ResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼单小组已参与的人,以及还差的人数
 */
public class TeamMembersAdapter extends BaseAdapter {
    /**
     * Applied to the grid by attachTo, which the caller runs on the GridView that shows this
     * adapter.
     */
    private static final int COLUMNS = 5;

    private Context context;
    private ByTogetherTeamBean team;
    private List<ByTogetherTeamBean.Member> members = new ArrayList<ByTogetherTeamBean.Member>();
    private H5ResponseParser.ImageAdapterHelper imageHelper = new H5ResponseParser.ImageAdapterHelper();

    public TeamMembersAdapter(Context context) {
        this.context = context;
    }

    public void attachTo(GridView gridView) {
        gridView.setNumColumns(COLUMNS);
    }

    public void setTeam(ByTogetherTeamBean team) {
        this.team = team;
        // A null joinDetail becomes an empty list; otherwise the team's own list is shown by
        // reference.
        members = team.joinDetail == null ? new ArrayList<ByTogetherTeamBean.Member>() : team.joinDetail;
        notifyDataSetChanged();
    }

    /**
     * 还差的人数,人满为0
     */
    public int getNeedMemberCount() {
        // The minimum less the members joined, floored at 0: a minimum of 5 with 3 members gives
        // 2, and with 6 members gives 0.
        return Math.max(0, team.getMinQuantity() - members.size());
    }

    public String getStatusText() {
        int need = getNeedMemberCount();
        // With 2 missing this reads 进行中,还差2人.
        return need == 0 ? "人数已满" : "进行中,还差" + need + "人";
    }

    /**
     * 当前用户(按手机号)是否已参与
     */
    public boolean isJoined() {
        return team.isInMember(MyApplication.getSession().getMobile());
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_together_team_member, parent, false);
        }
        ByTogetherTeamBean.Member member = members.get(position);
        // The helper loads the member's image into the icon and is given chat_icon_default as its
        // default.
        imageHelper.display((ImageView) convertView.findViewById(R.id.iv_team_member_icon), member.img, R.drawable.chat_icon_default);
        ((TextView) convertView.findViewById(R.id.tv_team_member_name)).setText(member.godName);
        return convertView;
    }
}
