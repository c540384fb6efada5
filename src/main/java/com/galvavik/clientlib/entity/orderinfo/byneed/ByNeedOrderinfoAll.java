/*
 * Wraps a ByNeedOrderInfoResult as the result field of a GalvavikType subclass, with plain get/set
 * access.
 */
package com.galvavik.clientlib.entity.orderinfo.byneed;

import com.galvavik.clientlib.entity.GalvavikType;

public class ByNeedOrderinfoAll extends GalvavikType{

	private ByNeedOrderInfoResult result;

	public ByNeedOrderInfoResult getResult() {
		return result;
	}

	public void setResult(ByNeedOrderInfoResult result) {
		this.result = result;
	}
	
}
