/*
 * Shows a paged list of groups for the work id in CircleContants, fetched 20 per page through
 * DataProcessCenter and delivered to the IDataCallBack built in initDataCallBack. onCreateView
 * sets up the callback, the login/logout receiver, the progress bar and the views before the first
 * request, because the callbacks use all of them. The page, loading and end_flag fields are shared
 * by pull-to-refresh, scroll-to-bottom paging, the broadcast receiver and the callbacks: loading
 * blocks overlapping requests and end_flag stops paging. Once the end is reached, a footer is
 * added whose tap, like the create icon, opens the add-group screen.
 */
package com.calvito.circle.circlemain.main.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvito.circle.R;
import com.calvito.circle.base.BaseFragment;
import com.calvito.circle.base.constans.CircleContants;
import com.calvito.circle.base.net.datacenter.DataProcessCenter;
import com.calvito.circle.base.net.datacenter.IDataCallBack;
import com.calvito.circle.base.pagelayout.ProgressbarHelper;
import com.calvito.circle.base.view.MyToast;
import com.calvito.circle.base.view.pulltorefresh.PullToRefreshBase;
import com.calvito.circle.base.view.pulltorefresh.PullToRefreshListView;
import com.calvito.circle.circlemain.teamdetail.AddGroupActivity;
import com.calvito.circle.utils.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.daoexample.model.GroupWork;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GroupFragment extends BaseFragment implements View.OnClickListener {
    private PullToRefreshListView refreshListView;
    private ListView mListView;
    private GroupAdapter mAdapter;
    /**
     * One-based page sent as the p parameter; page 1 means the list is rebuilt rather than
     * appended to.
     */
    private int page = 1;
    /**
     * True while a request is in flight; it is set in initData and cleared only in getDataEnd,
     * which keeps pull and scroll from starting overlapping requests.
     */
    private boolean loading = false;
    /**
     * Set once the server has no more pages; while it is true, reaching the last item hides the
     * loading footer instead of requesting another page.
     */
    private boolean end_flag = false;
    /**
     * Backing list handed to the adapter itself, so it is cleared and refilled in place, never
     * replaced.
     */
    private List<GroupWork> glist = new ArrayList<>();
    private View footer;
    private TextView group_num;
    private IDataCallBack iDataCallBack;
    private MessageLoginSucc messageLoginSucc;
    private View llFooter;
    private ProgressbarHelper mProgressbarHelper;
    private View mProgressbarView;

    private void initDataCallBack() {
        iDataCallBack = new IDataCallBack() {

            @Override
            public void getDataSucc(String url, String data) {
                // Expects an object with a count, shown in the header, and a group_data array of
                // GroupWork; a missing key or bad JSON lands in the catch and shows the failed
                // state without touching the list.
                Gson gson = new Gson();
                try {
                    JSONObject result = new JSONObject(data);
                    String innerData = result.getString("group_data");
                    String num = result.getString("count");
                    group_num.setText(num);
                    List<GroupWork> tempList = gson.fromJson(innerData, new TypeToken<List<GroupWork>>() {
                    }.getType());
                    renderGroup(tempList);
                } catch (Exception e) {
                    mProgressbarHelper.onFailed();
                }
            }

            @Override
            public void getDataErrorCode(String url, int errorCode, String content) {
                mProgressbarHelper.onFailed();
            }

            @Override
            public void getDataEmpty(String url) {
                // An empty first page counts as a failure; an empty later page means the previous
                // page was the last, so the end footer is shown and paging stops.
                if (page == 1) {
                    mProgressbarHelper.onFailed();
                } else {
                    if (isAdded()) {
                        MyToast.show(getActivity(), getString(R.string.has_reach_bottom));
                        // The footer is added only while the list holds exactly one footer view,
                        // so repeated empty pages cannot add it a second time.
                        if (mListView.getFooterViewsCount() == 1) {
                            llFooter = footer.findViewById(R.id.ll_footerview);
                            llFooter.setOnClickListener(GroupFragment.this);
                            llFooter.setVisibility(View.VISIBLE);
                            mListView.addFooterView(footer);
                            end_flag = true;
                        }
                    }
                }
            }

            @Override
            public void getDataError(String url) {
                mProgressbarHelper.onFailed();
            }

            @Override
            public void getDataEnd(String url) {
                // Clearing loading here, after the request ends, is what lets the next pull or
                // scroll start a request.
                loading = false;
                refreshListView.onRefreshComplete();
            }
        };
    }

    public ListView getmListView() {
        return mListView;
    }


    /**
     * Listens for both login and logout; the receiver ignores which action arrived and reloads the
     * list either way.
     */
    private void register() {
        messageLoginSucc = new MessageLoginSucc();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.circle.logoutsucc");// 退出
        intentFilter.addAction("com.circle.loginsucc");// 登录
        getActivity().registerReceiver(messageLoginSucc, intentFilter);
    }

    private class MessageLoginSucc extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resets paging to page 1 and drops the end footer so that renderGroup can decide
            // again whether the footer belongs.
            mListView.removeFooterView(footer);
            loading = true;
            end_flag = false;
            page = 1;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register() in onCreateView; each new view registers a fresh receiver, so this
        // must run once per view. The next view reloads page 1.
        getActivity().unregisterReceiver(messageLoginSucc);
        // The new view's ListView needs its own adapter; clearing this field makes renderGroup
        // create and attach one.
        mAdapter = null;
        end_flag = false;
        page = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View viewroot = inflater.inflate(R.layout.circle_group_list, null);
        // Order matters: the callback, progress helper and views must exist before initData fires,
        // since the callbacks use all three.
        initDataCallBack();
        register();
        initProgressbar(viewroot);
        initUi(viewroot);
        initAction();
        initData();
        return viewroot;
    }

    @Override
    protected void initAction() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull during a running request is ignored; otherwise it restarts from page 1,
                // just as a login change does.
                if (!loading) {
                    mListView.removeFooterView(footer);
                    loading = true;
                    end_flag = false;
                    page = 1;
                    initData();
                }
            }
        });
        refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Example: if page 1 returns 20 items, end_flag stays false and scrolling to the
                // end requests page 2; if page 1 returned 12, the end footer was already added and
                // scrolling only hides the loading view.
                if (!end_flag) {
                    if (!loading) {
                        page++;
                        initData();
                    }
                } else {
                    refreshListView.mFooterLoadingView.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void initUi(View rootview) {
        refreshListView = rootview.findViewById(R.id.listView);
        mListView = refreshListView.getRefreshableView();
        rootview.findViewById(R.id.iv_create_group).setOnClickListener(this);
        View head = View.inflate(getActivity(), R.layout.circle_group_head, null);
        group_num = head.findViewById(R.id.tv_groupnum);
        mListView.addHeaderView(head);
        // Inflated once here but attached only when the end is reached, by renderGroup or
        // getDataEmpty.
        footer = View.inflate(getActivity(), R.layout.hotworks_footerview, null);
    }

    @Override
    protected void initProgressbar(View view) {
        mProgressbarView = view.findViewById(R.id.base_progressbar);
        mProgressbarHelper = new ProgressbarHelper(mProgressbarView);
        mProgressbarHelper.setActionCallbacks(new ProgressbarHelper.OnProgressCallbacks() {
            @Override
            public void onActionClick(int id) {
                // Retry re-requests whatever page value is current.
                initData();
            }
        });
        mProgressbarHelper.onLoading();
    }

    @Override
    protected void initData() {
        loading = true;
        // The limit of 20 must stay in step with the 20 threshold in renderGroup, which treats a
        // shorter first page as the last one.
        String url = HttpUtils.HOTWORK_GROUP_ACTION;
        List<NameValuePair> paramsList = new ArrayList<>();
        paramsList.add(new BasicNameValuePair("id", CircleContants.wid));
        paramsList.add(new BasicNameValuePair("p", page + ""));
        paramsList.add(new BasicNameValuePair("limit", "20"));
        // HttpUtils.getData turns the pairs into the parameter map; the result arrives later
        // through iDataCallBack.
        Map<String, String> map = HttpUtils.getData(paramsList);
        DataProcessCenter processCenter = new DataProcessCenter(iDataCallBack, url, map, getActivity(), "HOTWORK_GROUP_ACTION");
        processCenter.requestData();
    }

    private void renderGroup(List<GroupWork> templist) {
        // Only the first page is checked for being short; later pages reach the end through an
        // empty response in getDataEmpty.
        if (page == 1) {
            glist.clear();
            if (templist.size() < 20 && mListView.getFooterViewsCount() == 1) {
                llFooter = footer.findViewById(R.id.ll_footerview);
                llFooter.setOnClickListener(GroupFragment.this);
                llFooter.setVisibility(View.VISIBLE);
                mListView.addFooterView(footer);
                end_flag = true;
            }
        }
        glist.addAll(templist);
        // The adapter is created on the first render of a view, and only while the fragment has an
        // activity; later renders just notify it, because it shares glist.
        if (mAdapter == null && getActivity() != null) {
            mAdapter = new GroupAdapter(glist, getActivity());
            mListView.setAdapter(mAdapter);
        } else if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Each successful render switches the progress helper out of its loading or failed state.
        mProgressbarHelper.onSuccess();
    }

    @Override
    public void onClick(View view) {
        // The create icon and the end footer both open AddGroupActivity with the work name under
        // valuetwo, but only when judgeLogin() returns true.
        Intent intent = new Intent(getActivity(), AddGroupActivity.class);
        intent.putExtra("valuetwo", CircleContants.workname);
        switch (view.getId()) {
            case R.id.iv_create_group:
            case R.id.ll_footerview:
                if (judgeLogin()) {
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void selfUpdateData() {
        // Delegates entirely to the list's setHeadRefresh.
        refreshListView.setHeadRefresh();
    }
}
