/*
 * Screen for creating a group. The title names the target from the "valuetwo" extra, and the
 * create button checks the trimmed name and posts id and name to the add endpoint. The callbacks
 * turn the answer into a toast and close the screen on success.
 */
package com.calvito.circle.circlemain.teamdetail;

import android.app.Activity;
import android.os.Bundle;
import android.widget.*;
import com.calvito.circle.R;
import com.calvito.circle.base.constans.CircleContants;
import com.calvito.circle.base.net.datacenter.*;
import com.calvito.circle.base.view.MyToast;
import com.calvito.circle.utils.HttpUtils;
import java.util.*;

public class AddGroupActivity extends Activity implements IDataCallBack {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_group);
		setTitle(getString(R.string.group_for, getIntent().getStringExtra("valuetwo")));
		findViewById(R.id.btn_create).setOnClickListener(v -> create());
	}

	/**
	 * Trimming makes whitespace-only names empty, so they never reach the network. The id always
	 * comes from CircleContants.wid, not from the intent.
	 */
	private void create() {
		String name = ((EditText) findViewById(R.id.et_name)).getText().toString().trim();
		if (name.isEmpty()) {
			MyToast.show(this, getString(R.string.name_empty));
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("id", CircleContants.wid);
		map.put("name", name);
		new DataProcessCenter(this, HttpUtils.ADD_GROUP_ACTION, map, this, "ADD_GROUP_ACTION").requestData();
	}

	/**
	 * The returned data is ignored; any code-0 answer with data counts as created.
	 */
	@Override
	public void getDataSucc(String url, String data) {
		MyToast.show(this, getString(R.string.create_succ));
		finish();
	}

	/**
	 * Shows the server's "msg", which is an empty string when the reply has none.
	 */
	@Override
	public void getDataErrorCode(String url, int errorCode, String content) {
		MyToast.show(this, content);
	}

	/**
	 * A code-0 answer without data is treated as a failed create.
	 */
	@Override
	public void getDataEmpty(String url) {
		getDataError(url);
	}

	@Override
	public void getDataError(String url) {
		MyToast.show(this, getString(R.string.create_failed));
	}

	@Override
	public void getDataEnd(String url) {
	}
}
