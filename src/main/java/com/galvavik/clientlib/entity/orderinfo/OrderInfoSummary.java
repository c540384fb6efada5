/*
 * Summarises one order: its OrderInfo list, comment flags, type and status, plus the pieces of its
 * price. Those pieces are start price and start distance, per-step price, total distance and three
 * surcharges. _totalCost and _fcost are Strings while the surcharges and prices are floats, and
 * the class combines none of them. Every accessor simply reads or overwrites a single field.
 */
package com.galvavik.clientlib.entity.orderinfo;

import java.util.ArrayList;

public class OrderInfoSummary {
	private int _commentEnable;
	private String _isComment;
	private int _oid;
	private String _stime1;
	private int _orderType;
	private int _orderStatus;
	/**
	 * _info is null until set_info is called. get_info returns the stored list itself, so adding
	 * to that list changes this summary.
	 */
	private ArrayList<OrderInfo> _info;
	private String _totalCost;	// 优化价格
	private String _fcost;		// 原始价格
	
	private float _uploadCost;	// 上楼费
	private float _nightCost;	// 夜间加急费
	private float _pointCost;	// 多点费
	private float _startPrice;	// 起步价
	/**
	 * Distances are ints and prices floats, and the class never relates them. For _startDistance 5
	 * and _distance 12, any remainder such as 12 - 5 = 7 must be worked out by the reader.
	 */
	private int _startDistance;	// 起步里程
	private int _distance;		// 总里程
	private float _priceStep;	// 里程加价
	
	/**
	 * Accessor names carry each field's leading underscore, as in get_commentEnable and
	 * set_commentEnable, so renaming a field means renaming both of its methods too.
	 */
	public int get_commentEnable() {
		return _commentEnable;
	}
	public void set_commentEnable(int _commentEnable) {
		this._commentEnable = _commentEnable;
	}
	public String get_isComment() {
		return _isComment;
	}
	public void set_isComment(String _isComment) {
		this._isComment = _isComment;
	}
	public int get_oid() {
		return _oid;
	}
	public void set_oid(int _oid) {
		this._oid = _oid;
	}
	public String get_stime1() {
		return _stime1;
	}
	public void set_stime1(String _stime1) {
		this._stime1 = _stime1;
	}
	public int get_orderType() {
		return _orderType;
	}
	public void set_orderType(int _orderType) {
		this._orderType = _orderType;
	}
	public String get_totalCost() {
		return _totalCost;
	}
	public void set_totalCost(String _totalCost) {
		this._totalCost = _totalCost;
	}
	public float get_uploadCost() {
		return _uploadCost;
	}
	public void set_uploadCost(float _uploadCost) {
		this._uploadCost = _uploadCost;
	}
	public float get_nightCost() {
		return _nightCost;
	}
	public void set_nightCost(float _nightCost) {
		this._nightCost = _nightCost;
	}
	public float get_pointCost() {
		return _pointCost;
	}
	public void set_pointCost(float _pointCost) {
		this._pointCost = _pointCost;
	}
	public float get_startPrice() {
		return _startPrice;
	}
	public void set_startPrice(float _startPrice) {
		this._startPrice = _startPrice;
	}
	public int get_startDistance() {
		return _startDistance;
	}
	public void set_startDistance(int _startDistance) {
		this._startDistance = _startDistance;
	}
	public float get_priceStep() {
		return _priceStep;
	}
	public void set_priceStep(float _priceStep) {
		this._priceStep = _priceStep;
	}
	public int get_distance() {
		return _distance;
	}
	public void set_distance(int _distance) {
		this._distance = _distance;
	}
	public int get_orderStatus() {
		return _orderStatus;
	}
	public void set_orderStatus(int _orderStatus) {
		this._orderStatus = _orderStatus;
	}
	public ArrayList<OrderInfo> get_info() {
		return _info;
	}
	public void set_info(ArrayList<OrderInfo> _info) {
		this._info = _info;
	}
	public String get_fcost() {
		return _fcost;
	}
	public void set_fcost(String _fcost) {
		this._fcost = _fcost;
	}
}
