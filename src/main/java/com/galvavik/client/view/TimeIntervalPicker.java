/*
 * Shows two wheels, a four-entry day list and an hour list, and keeps their selection no earlier
 * than a minimum time: the current time plus 60 minutes, or plus 120 when the minute is 30 or
 * more. onInit fills both wheels, attaches one shared scroll listener and corrects the starting
 * position. Each scroll end corrects the wheels again through onSelected and then, after a 200 ms
 * debounce on the handler, reports the choice as a string to the registered TimePickerListener.
 * getDateTime turns the wheel positions into a DateTime on the hour, and setTime moves the wheels
 * from a string of the reported shape.
 */
package com.galvavik.client.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import butterknife.InjectView;

import com.galvavik.base.BaseLayout;
import com.galvavik.client.R;
import com.galvavik.clientlib.util.Common;
import com.galvavik.scroll.ScrollableView;
import com.galvavik.wheel.WheelView;
import com.galvavik.wheel.adapter.ArrayWheelAdapter;
import com.galvavik.wheel.adapter.WheelAdapter;

import datetime.DateTime;

import java.util.ArrayList;

public class TimeIntervalPicker extends BaseLayout {

    /**
     * Debounce delay in milliseconds between the last scroll end and the onPick callback.
     */
    private static final int DELAYED_TIME = 200;

    private static final int MSG_TIME_PICKED = 0;

    @InjectView(R.id.wheel_view_date)
    WheelView mWheelDate;

    @InjectView(R.id.wheel_view_hour)
    WheelView mWheelHour;

    private WheelAdapter mAdapterDate;
    
    private WheelAdapter mAdapterHour;
    
    /**
     * Built without a Looper argument inside the field initializer, so its messages are delivered
     * on the thread that constructed this view.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            
            switch(msg.what){
            
            case MSG_TIME_PICKED:
                
                // With no listener registered the pick is dropped; the string is read when the
                // message is delivered, not when the scroll ended.
                if(mTimePickerListener != null){
                    mTimePickerListener.onPick(getCurrentDateString());
                }
                
                break;
            
            default:

                break;
            
            }
            
        }
    };

    public TimeIntervalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onInitLayoutResId() {
        return R.layout.time_interval_picker_layout;
    }

    @Override
    protected void onInit() {
        
        buildAdapters();
        
        mWheelDate.setAdapter(mAdapterDate);
        mWheelHour.setAdapter(mAdapterHour);
        
        ScrollableView.ScrollListener listener = createScrollListener();
        mWheelDate.setScrollListener(listener);
        mWheelHour.setScrollListener(listener);
        
        // Corrects the initial wheel positions against the minimum time before any scroll happens;
        // onSelected never reads the view argument, so null is harmless.
        onSelected(null);
        
    }

    private ScrollableView.ScrollListener createScrollListener(){
        
        return new ScrollableView.ScrollListener(){

            @Override
            public void onScrollEnd(View v) {
                
                onSelected(v);
                
                // Removing any pending message first means a burst of scroll ends within 200 ms
                // produces a single onPick.
                mHandler.removeMessages(MSG_TIME_PICKED);
                mHandler.sendEmptyMessageDelayed(MSG_TIME_PICKED, DELAYED_TIME);
                
            }};
        
    }

    public void onSelected(View v){
        
        // 选择时间后比最小时间还早
        if(!checkInvalidTime()){
            // When the time is not too early, the day is checked before the hour because the hour
            // floor in checkHourAvailable depends on which day is selected.
            checkDateAvailable();
            checkHourAvailable();
        }
        
    }

    /**
     * 选择时间是否比最小可用时间还早。
     */
    private boolean checkInvalidTime(){
        
        DateTime dateTime = getDateTime();
        DateTime availableDateTime = getAvailableDateTime();
        
        // Compares the whole selected instant: with a minimum of 11:20 today, choosing today with
        // hour value 11 gives 11:00, which counts as too early.
        boolean invalid = dateTime.isBefore(availableDateTime);
        
        if(invalid){
            // 非法时间，将选择第一个可用日期时间
            selectFirstAvailableTime();
        }
        
        return invalid;
        
    }
    
    /**
     * 选择第一个可用日期时间
     */
    private void selectFirstAvailableTime(){
        selectFirstAvailableDate();
        selectFirstAvailableHour();
    }
    
    /**
     * 选择第一个可用小时
     */
    private void selectFirstAvailableHour(){

        DateTime availableDateTime = getAvailableDateTime();
        int hour = availableDateTime.getHour();
        
        mWheelHour.setStartValue(hour % 24);
        mWheelHour.setCurrentValue(hour % 24);
        
    }
    
    /**
     * 选择第一个可用日期。若今天不可用，则选择明天。
     */
    private void selectFirstAvailableDate(){
        // When today is still available, the day wheel is left where it is.
        if(!isTodayAvailable()){
            selectTomorrow();
        }
    }
    
    // 检查小时是否可用。若不可用，则取最小可用时间。
    private void checkHourAvailable(){
        
        int minHour = getAvailableHourInSelectedDate();
        int curHour = getDateTime().getHour();
        mWheelHour.setStartValue(minHour);
        // Keeps the selected hour if it is already at or above the floor; otherwise it is raised
        // to the floor.
        if(curHour < minHour){
            mWheelHour.setCurrentValue(minHour);
        }else{
            mWheelHour.setCurrentValue(curHour);
        }
        
    }

    /**
     * 今天是否可用
     */
    private boolean isTodayAvailable(){
        
        DateTime currentTime = getCurrentDateTime();
        DateTime availableTime = getAvailableDateTime();
        
        // Today counts as unavailable whenever the minimum's day differs from the current day,
        // which happens when the added 60 or 120 minutes carry it into the next day.
        if(availableTime.getDay() != currentTime.getDay()){
            return false;
        }
        
        return true;
        
    }
    
    /**
     * 获取所选日期可用的最小小时数
     * @return 所选日期可用的最小小时数
     */
    private int getAvailableHourInSelectedDate(){
        
        int hour = 0;
        
        DateTime availableTime = getAvailableDateTime();

        // Today's floor is the minimum's hour; tomorrow's is 0 unless the minimum has itself moved
        // into tomorrow; the days at index 2 and 3 keep 0.
        if(isTodaySelected()){
            hour = availableTime.getHour();
        }else if(isTomorrowSelected()){
            
            if(isTodayAvailable()){
                hour = 0;
            }else{
                hour = availableTime.getHour();
            }
            
        }
        
        return hour;
        
    }
    
    // 检查日期是否可用。若不可用，则选择下一天。
    private void checkDateAvailable(){
        
        if(isTodaySelected()){
            
            if(!isTodayAvailable()){
                selectTomorrow();
            }
            
        }
        
    }
    
    /** 
     * 选择明天
     */
    private void selectTomorrow(){
        mWheelDate.select(1);
    }
    
    /**
     * 今天是否被选择
     */
    private boolean isTodaySelected(){
        return mWheelDate.getCurrentItemIndex() == 0;
    }
    
    /**
     * 明天是否被选择
     */
    private boolean isTomorrowSelected(){
        return mWheelDate.getCurrentItemIndex() == 1;
    }
    
    /**
     * 获取现在时刻
     * @return 现在时刻
     */
    private DateTime getCurrentDateTime(){
        DateTime dateTime = new DateTime();
        return dateTime;
    }
    
    /**
     * 获取最小可用时刻：当前分钟数小于30时加60分钟，否则加120分钟
     * @return 最小可用时刻
     */
    private DateTime getAvailableDateTime(){
        
        DateTime availableDateTime = getCurrentDateTime();
        
        // Example: at 10:20 the minimum is 11:20; at 10:40 it is 12:40.
        if(availableDateTime.getMinute() < 30){
            availableDateTime.addMinute(60);
        }else{
            availableDateTime.addMinute(120);
        }
        
        return availableDateTime;
    }
    
    private void buildAdapters(){
        
        // The day wheel shows the short MM-dd entries built here, while the hour wheel's entries
        // come straight from the time_interval resource.
        mAdapterDate = new ArrayWheelAdapter(buildDates().toArray(new String[0]));
        mAdapterHour = new ArrayWheelAdapter(getResources().getStringArray(R.array.time_interval));
        
    }
    
    private ArrayList<String> buildDates(){
        
        // Needs at least four labels in this resource: index 0 pairs with today and indexes 1 to 3
        // with the next three days, each reached by advancing the same DateTime one more day.
        String[] date = getResources().getStringArray(R.array.time_picker_date);
        
        ArrayList<String> dateList = new ArrayList<String>();
        
        DateTime today = getCurrentDateTime();
        String dateString = date[0] + " " + Common.formatDate(today.getTimeInMillis(), "MM-dd");
        dateList.add(dateString);
        for(int i = 0; i < 3; i++){
            today.addDay(1);
            dateString = date[i + 1] + " " + Common.formatDate(today.getTimeInMillis(), "MM-dd");
            dateList.add(dateString);
        }
        
        return dateList;
    }
    private ArrayList<String> buildTempDates(){
        
        String[] date = getResources().getStringArray(R.array.time_picker_date);
        
        ArrayList<String> dateList = new ArrayList<String>();
        
        DateTime today = getCurrentDateTime();
        // Same four labels as buildDates but with the year included, so reported strings carry the
        // full date while the wheel shows the short form.
        String dateString = date[0] + " " + Common.formatDate(today.getTimeInMillis(), "yyyy-MM-dd");
        dateList.add(dateString);
        for(int i = 0; i < 3; i++){
            today.addDay(1);
            dateString = date[i + 1] + " " + Common.formatDate(today.getTimeInMillis(), "yyyy-MM-dd");
            dateList.add(dateString);
        }
        
        return dateList;
    }
    
    public DateTime getDateTime() {
        
        DateTime dateTime = getCurrentDateTime();
        
        // Starts from now, adds the day wheel's value as days, uses the hour wheel's value as the
        // hour and zeroes minutes and seconds, so the result always falls on the hour.
        computeDate(dateTime);
        computeHour(dateTime);
        computeMinute(dateTime);
        computeSecond(dateTime);
        
        return dateTime;
    }
    
    public String getCurrentDateString(){
        // Indexes the full-date list by the day wheel's position, giving label, yyyy-MM-dd date
        // and hour entry separated by spaces, which is the shape setTime parses.
        String day = buildTempDates().get(mWheelDate.getCurrentItemIndex());
        return day + " " + getHourString();
    }
    
    public String getFormatDayString(){
        
        // Same layout as getCurrentDateString, but the day part is the wheel's own short MM-dd
        // entry.
        return getDayString() + " " + getHourString();
        
    }
    
    private String getDayString(){
        return mWheelDate.getCurrentItemString();
    }
    
    private String getHourString(){
        
        return mWheelHour.getCurrentItemString();
        
    }
    
    private void computeDate(DateTime dateTime) {
        dateTime.addDay(mWheelDate.getCurrentValue());
    }
    
    

    private void computeHour(DateTime dateTime) {
        
        dateTime.setHour(mWheelHour.getCurrentValue());
        
    }
    
    private void computeMinute(DateTime dateTime) {
        
        dateTime.setMinute(0);
        
    }
    
    private void computeSecond(DateTime dateTime) {
        
        dateTime.setSecond(0);
        
    }
    
    /**
     * Holds at most one listener; a later call replaces the earlier one, and passing null turns
     * reporting off.
     */
    private TimePickerListener mTimePickerListener;
    public void setTimePickerListener(TimePickerListener l){
        mTimePickerListener = l;
    }
    public interface TimePickerListener{
        
        void onPick(String time);
    }

    public void setTime(String time) {
        // 第一段为日期标签，第三段以两位小时开头
        String[] temp = time.split(" ");
        String today=getResources().getString(R.string.today);
        String today1=getResources().getString(R.string.todayandr1);
        String today2=getResources().getString(R.string.todayandr2);
        String today3=getResources().getString(R.string.todayandr3);
        // A first segment matching none of the four labels leaves the day wheel unchanged.
        if (temp[0].equals(today)) {
            mWheelDate.select(0);
        }else if (temp[0].equals(today1)) {
            mWheelDate.select(1);
        }else if (temp[0].equals(today2)) {
            mWheelDate.select(2);
        }else if (temp[0].equals(today3)) {
            mWheelDate.select(3);
        }
        // Needs at least three space-separated segments and two leading digits in the third, or
        // the array access or parseInt throws; a third segment starting with 09 selects hour 9.
        String tempTime=temp[2].substring(0, 2);
        int hour=Integer.parseInt(tempTime);
        // The floor for the newly selected day is set before the hour is selected.
        mWheelHour.setStartValue(getAvailableHourInSelectedDate());
        mWheelHour.select(hour);
    }
    
}
