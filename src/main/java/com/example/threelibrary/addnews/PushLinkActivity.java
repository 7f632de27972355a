/*
 * Screen for choosing how a link article is published. It takes the title, cover path and link URL
 * extras that CreatNewsImportActivity sends, and keeps the chosen push mode in pushType from a
 * three-button radio group. Tapping the date view computes a date range from today to three years
 * later; tapping the time view calls showTimePicker.
 */
package com.example.threelibrary.addnews;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.util.TimeFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PushLinkActivity extends DActivity implements View.OnClickListener {

    private int pushType=0;

    private TextView dateView;
    private TextView timeView;

    private RadioGroup radioGroup;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private String title="";
    private String linkUrl="";
    private String smallPicPath="";
    String sessionKey=new TimeFormat().getTodayDate();
    /**
     * Field initializers run when the activity object is built, before onCreate, so today holds
     * that moment's date as yyyy-MM-dd in the default time zone and does not change while the
     * screen stays open.
     */
    String today=formatToday();
    String extraText="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before setContentView; each one becomes null if the sender left it
        // out, replacing the empty-string defaults.
        title=getIntent().getStringExtra("title");
        smallPicPath=getIntent().getStringExtra("smallpic_path");
        linkUrl=getIntent().getStringExtra("link_url");
        setContentView(R.layout.addnews_activity_push_news);

        initView();
    }
    private String formatToday(){
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
        String today=df.format(new Date(System.currentTimeMillis()));
        return today;
    }

    /**
     * 计算起效和停效日期
     * @param startRelativeYear 起效日期相对当前时间的年数
     * @param relativeYear 停效日期相对当前时间的年数
     */
    private void showDateRange(int startRelativeYear,int relativeYear){
        // Both dates are today shifted by whole years; Calendar.add on YEAR clamps the day to the
        // target month's length, so a leap day moves to the last day of February.
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar=Calendar.getInstance();
        calendar.add(calendar.YEAR,startRelativeYear);
        String minDateStr=dateFormat.format(calendar.getTime());//起效时间

        //停效时间
        Calendar calendar2=Calendar.getInstance();
        // A separate Calendar keeps the start date untouched. With the arguments (0, 3) from
        // onClick, the range runs from today to the same day three years on. Both formatted
        // strings stay local to this method.
        calendar2.add(calendar2.YEAR,relativeYear);
        String relativeYearStr=dateFormat.format(calendar2.getTime());
    }

    private void showTimePicker(){
    }

    private void initView() {
        dateView = getView(R.id.chek_date);
        dateView.setOnClickListener(this);
        timeView = getView(R.id.chek_time);
        timeView.setOnClickListener(this);

        radioGroup = getView(R.id.push_rg);
        radioButton1 = getView(R.id.push_rb_1);
        radioButton2 = getView(R.id.push_rb_2);
        radioButton3 = getView(R.id.push_rb_3);

        // The first button is checked before the listener is attached, so no callback fires and
        // pushType keeps its default 0, which matches button 1.
        radioButton1.setChecked(true);

        //选择浮现类型
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Buttons 1, 2 and 3 map to pushType 0, 1 and 2; any other checked id leaves
                // pushType unchanged.
                if (checkedId == R.id.push_rb_1) {
                    pushType = 0;
                } else if (checkedId == R.id.push_rb_2) {
                    pushType = 1;
                } else if (checkedId == R.id.push_rb_3) {
                    pushType = 2;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int Id = v.getId();
        if (Id == R.id.chek_date) {
            showDateRange(0, 3);
        } else if (Id == R.id.chek_time) {
            showTimePicker();
        }
    }

}
