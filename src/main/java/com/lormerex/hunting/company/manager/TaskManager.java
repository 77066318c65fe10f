/*
 * Lazily created singleton that collects network task handlers and cancels them in one go. The
 * static list is created on the first add. releaseTask calls cancelTask on each handler with the
 * application context and then empties the list.
 */
package com.lormerex.hunting.company.manager;

import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.hunting.company.net.CompanyTaskHandler;

import java.util.ArrayList;
import java.util.List;

public class TaskManager {

	private static TaskManager instance;
	private static List<CompanyTaskHandler> requestList;

	public static TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	public final void addTaskHandler(CompanyTaskHandler task) {
		if (requestList == null) {
			requestList = new ArrayList<CompanyTaskHandler>();
		}
		requestList.add(task);
	}

	public final void releaseTask() {
		if (requestList != null && requestList.size() > 0) {
			for (CompanyTaskHandler request : requestList) {
				request.cancelTask(HuntContext.getContext());
			}
			requestList.clear();
		}
	}
}
