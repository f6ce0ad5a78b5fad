/*
 * Scores a face from landmark coordinates given as JSON and stores the result in one of the score
 * fields of Utils. calJsonString parses seven named point arrays into a map keyed by group and
 * index. It then measures distances between chosen points, turns them into ratios and passes those
 * to getpingfen2. getpingfen2 grades each ratio by its distance from a target and maps the
 * weighted total to a level from 1 to 10. calScore turns that level into a float score with a
 * random fractional part and writes it to the Utils field selected by pknum, while getpingfen is a
 * separate grader that calJsonString does not call.
 */
package com.calviza.ugly;

import android.graphics.PointF;

import com.calviza.util.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPoints{
    /**
     * Input of 20 characters or fewer is skipped, so no score field is written for it. A missing
     * array or a missing x or y makes getJSONArray or getInt throw JSONException, which is printed
     * and ends the call before any score is stored.
     */
    public static void calJsonString(String str,int pknum)
    {
        int len = str.length();
        int i;
        JSONObject jb;
        try {
            if(len > 20)//不是无脸男
            {
                jb = new JSONObject(str);
                HashMap<String, PointF> pointsMap = new HashMap<String, PointF>();
                // The group index i follows the switch order, so the array read from "lian" is
                // group 0 and the one read from "zui" is group 6.
                for (i = 0; i < 7; i++) {
                    JSONObject targetObject = null;
                    JSONArray jsonArray = null;
                    switch (i) {
                        case 0:
                            jsonArray = jb.getJSONArray("lian");
                            break;
                        case 1:
                            jsonArray = jb.getJSONArray("zuoMei");
                            break;
                        case 2:
                            jsonArray = jb.getJSONArray("youMei");
                            break;
                        case 3:
                            jsonArray = jb.getJSONArray("zuoYan");
                            break;
                        case 4:
                            jsonArray = jb.getJSONArray("youYan");
                            break;
                        case 5:
                            jsonArray = jb.getJSONArray("biziLunkuo");
                            break;
                        case 6:
                            jsonArray = jb.getJSONArray("zui");
                            break;
                    }

                    // Map keys join the group digit and the point index as text: group 0 point 13
                    // gives "013", and group 6 point 9 gives "69". Because the group is always one
                    // digit, keys cannot collide. Coordinates are read with getInt, so fractional
                    // JSON values are cut to whole numbers.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        targetObject = jsonArray.getJSONObject(j);
                        PointF point = new PointF();
                        point.x = targetObject.getInt("x");
                        point.y = targetObject.getInt("y");
                        pointsMap.put(i + "" + j, point);
                    }
                }

                System.out.println("一共有多少个坐标" + pointsMap.get("44").x);
                // Each measure is the Euclidean distance between two stored points. If the JSON
                // did not supply a key used here, get returns null and the dereference throws
                // NullPointerException, which the JSONException catch does not handle.
                double eye_nei_corner = Math.sqrt(Math.pow(Math.abs(pointsMap.get("42").x - pointsMap.get("32").x), 2) + Math.pow(Math.abs(pointsMap.get("42").y - pointsMap.get("32").y), 2));
                double eye_wai_corner = Math.sqrt(Math.pow(Math.abs(pointsMap.get("40").x - pointsMap.get("30").x), 2) + Math.pow(Math.abs(pointsMap.get("40").y - pointsMap.get("30").y), 2));
                double left_eye_kuan = Math.sqrt(Math.pow(Math.abs(pointsMap.get("30").x - pointsMap.get("32").x), 2) + Math.pow(Math.abs(pointsMap.get("30").y - pointsMap.get("32").y), 2));
                double right_eye_kuan = Math.sqrt(Math.pow(Math.abs(pointsMap.get("40").x - pointsMap.get("42").x), 2) + Math.pow(Math.abs(pointsMap.get("40").y - pointsMap.get("42").y), 2));
                double eye_center = Math.sqrt(Math.pow(Math.abs(pointsMap.get("44").x - pointsMap.get("34").x), 2) + Math.pow(Math.abs(pointsMap.get("44").y - pointsMap.get("34").y), 2));
                double mouse_chang = Math.sqrt(Math.pow(Math.abs(pointsMap.get("63").x - pointsMap.get("44").x), 2) + Math.pow(Math.abs(pointsMap.get("63").y - pointsMap.get("44").y), 2));
                double contour_l7 = Math.sqrt(Math.pow(Math.abs(pointsMap.get("05").x - pointsMap.get("09").x), 2) + Math.pow(Math.abs(pointsMap.get("05").y - pointsMap.get("09").y), 2));
                double contour_center = Math.sqrt(Math.pow(Math.abs(pointsMap.get("01").x - pointsMap.get("013").x), 2) + Math.pow(Math.abs(pointsMap.get("01").y - pointsMap.get("013").y), 2));
                double mouse_chin = Math.sqrt(Math.pow(Math.abs(pointsMap.get("69").x - pointsMap.get("07").x), 2) + Math.pow(Math.abs(pointsMap.get("69").y - pointsMap.get("07").y), 2));
                double mouse_chin2 = Math.sqrt(Math.pow(Math.abs(pointsMap.get("63").x - pointsMap.get("54").x), 2) + Math.pow(Math.abs(pointsMap.get("63").y - pointsMap.get("54").y), 2));
                // One end here is the midpoint of points "44" and "34" rather than a stored point;
                // noise_chang and contour_eyebrow do the same with "50"/"58" and "13"/"23".
                double mouse_eye = Math.sqrt(Math.pow(Math.abs(pointsMap.get("07").x - (pointsMap.get("44").x + pointsMap.get("34").x) / 2), 2) + Math.pow(Math.abs(pointsMap.get("07").y - (pointsMap.get("44").y + pointsMap.get("34").y) / 2), 2));
                double mouse_noise = Math.sqrt(Math.pow(Math.abs(pointsMap.get("63").x - pointsMap.get("69").x), 2) + Math.pow(Math.abs(pointsMap.get("63").y - pointsMap.get("69").y), 2));
                double noise_kuan = Math.sqrt(Math.pow(Math.abs(pointsMap.get("52").x - pointsMap.get("56").x), 2) + Math.pow(Math.abs(pointsMap.get("52").y - pointsMap.get("56").y), 2));
                double noise_chang = Math.sqrt(Math.pow(Math.abs(pointsMap.get("54").x - (pointsMap.get("50").x + pointsMap.get("58").x) / 2), 2) + Math.pow(Math.abs(pointsMap.get("54").y - (pointsMap.get("50").y + pointsMap.get("58").y) / 2), 2));

                double noise_contour = Math.sqrt(Math.pow(Math.abs(pointsMap.get("54").x - pointsMap.get("07").x), 2) + Math.pow(Math.abs(pointsMap.get("54").y - pointsMap.get("07").y), 2));
                double contour_eyebrow = Math.sqrt(Math.pow(Math.abs(pointsMap.get("07").x - (pointsMap.get("13").x + pointsMap.get("23").x) / 2), 2) + Math.pow(Math.abs(pointsMap.get("07").y - (pointsMap.get("13").y + pointsMap.get("23").y) / 2), 2));
                double mouse_kuan = Math.sqrt(Math.pow(Math.abs(pointsMap.get("66").x - pointsMap.get("60").x), 2) + Math.pow(Math.abs(pointsMap.get("66").y - pointsMap.get("60").y), 2));

                double nc_ce = noise_contour / contour_eyebrow;
                System.out.println("nc_ce" + nc_ce);

                // Dividing a distance by a distance makes each ratio independent of image size, so
                // doubling every coordinate leaves nl_ec unchanged. A zero denominator yields
                // Infinity or NaN rather than an exception.
                double nl_ec = noise_chang / eye_center; //手机屏幕像素不同大小，计算坐标将大小转化成比例值
                System.out.println("nl_ec" + nl_ec);
                double er_cc = right_eye_kuan / contour_center;
                System.out.println("el_cc" + er_cc);
                double el_er = left_eye_kuan / right_eye_kuan;
                System.out.println("er_er" + el_er);
                double en_nk = eye_nei_corner / noise_kuan;
                System.out.println("en_nk" + en_nk);
                double en_c2 = eye_nei_corner / contour_center;
                System.out.println("en_c2" + en_c2);

                double nk_nl = noise_kuan / noise_chang;
                System.out.println("nk_nl" + nk_nl);
                double c7_c2 = contour_l7 / contour_center;
                System.out.println("c7-c2" + c7_c2);
                double ml_ce = mouse_chin / contour_center;
                System.out.println("ml_ce=" + ml_ce);
                double ml_c2 = mouse_kuan / contour_center;
                System.out.println("ml_c2" + ml_c2);
                // Unlike the ratios, y_x is a plain difference of two distances in coordinate
                // units, so it grows with image size; getpingfen2 grades it in steps of 5 units.
                double y_x = Math.abs(contour_eyebrow - contour_center);
                // Each double goes to float through its decimal text. The first argument 1 makes
                // getpingfen2 use 0.7 as the c7_c2 target. The second and third arguments are
                // er_cc and el_er, which getpingfen2 receives as el_c2 and er_el.
                int zongfen = getpingfen2(1, Float.valueOf(String.valueOf(nl_ec)), Float.valueOf(String.valueOf(er_cc)), Float.valueOf(String.valueOf(el_er)), Float.valueOf(String.valueOf(en_nk)), Float.valueOf(String.valueOf(en_c2)), Float.valueOf(String.valueOf(nk_nl)), Float.valueOf(String.valueOf(c7_c2)), Float.valueOf(String.valueOf(ml_c2)),Float.valueOf(String.valueOf(ml_ce)),Float.valueOf(String.valueOf(y_x)));
                // getpingfen2 returns a level from 1 to 10, and calScore turns that level into the
                // stored score.
                calScore(zongfen,pknum);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Grades eight ratios and returns the worst grade. Each grade is 11 minus the deviation from
     * its target divided by a step and rounded up. An exact match gives 11, and for nl_ec = 0.86
     * the deviation 0.10 over step 0.04 is 2.5, which rounds up to 3 and gives 8. A grade drops
     * below 1 once its deviation exceeds ten steps.
     */
    public static int getpingfen(int sex,float nl_ec,float el_c2,float er_el,float en_nk,float en_c2, float nk_nl,float c7_c2,float nc_ce) {
        float ac=(float) (Math.abs(nl_ec-0.76));
        float bc=(float) (Math.abs(el_c2-0.2));
        float cc=Math.abs(er_el-1.00f);
        float dc=Math.abs(en_nk-1.00f);
        float ec=(float) (Math.abs(en_c2-0.26));
        float fc=(float) (Math.abs(nk_nl-0.7));
        float gc;
        // The c7_c2 target here is chosen from the shared Utils.sex, not from the sex argument.
        if(Utils.sex==0){
            gc=(float) (Math.abs(c7_c2-0.66));
        }else{
            gc=(float) (Math.abs(c7_c2-0.7));
        }
        float hc=(float) (Math.abs(nc_ce-0.50));
        int acn=11-(int)Math.ceil(ac/0.04);
        int bcn=11-(int)Math.ceil(bc/0.03);
        int ccn=11-(int)Math.ceil(cc/0.06);
        int dcn=11-(int)Math.ceil(dc/0.06);
        int ecn=11-(int)Math.ceil(ec/0.04);
        int fcn=11-(int)Math.ceil(fc/0.05);
        int gcn=11-(int)Math.ceil(gc/0.04);
        int hcn=11-(int)Math.ceil(hc/0.05);
        int[] bzs={acn,bcn,ccn,dcn,ecn,fcn,gcn,hcn};
        // Sorting ascending puts the smallest grade first, so the single poorest ratio decides the
        // result.
        Arrays.sort(bzs);
        return bzs[0];
    }

    public static void calScore(int zongfen,int pknum){
        int zongfen_level;
        // Values 3 to 10 map to 11 minus the value, so 10 gives level 1 and 3 gives level 8. Every
        // other value gives level 9, including the 1 and 2 that getpingfen2 can return.
        switch (zongfen) {
            case 3:
                zongfen_level = 8;
                break;
            case 4:
                zongfen_level = 7;
                break;
            case 5:
                zongfen_level = 6;
                break;
            case 6:
                zongfen_level = 5;
                break;
            case 7:
                zongfen_level = 4;
                break;
            case 8:
                zongfen_level = 3;
                break;
            case 9:
                zongfen_level = 2;
                break;
            case 10:
                zongfen_level = 1;
                break;
            default:
                zongfen_level = 9;
        }
        System.out.println("我是第几类"+zongfen_level);
        float score;
        // Levels 2 to 8 give the level minus 2, plus 0.0 to 0.8 in steps of 0.2. For example,
        // zongfen 5 becomes level 6, which gives 4.0 to 4.8. Level 1 gives exactly 0, and level 9
        // gives 8.0 to 9.8.
        switch (zongfen_level)
        {
            case 1:
                score= 0f;
                break;
            // Case 2 has no break, so it falls through to the shared formula below and gives 0.0
            // to 0.8.
            case 2:
                {
                    float discarded = new Random().nextInt(5) * 0.2f;
                }
                // falls through
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                score= (float) (zongfen_level - 2) + new Random().nextInt(5) * 0.2f;
                break;
            default:
                score= 8f + new Random().nextInt(10) * 0.2f;
                break;
        }
        // Only pknum 0, 1 and 2 write a field; for any other value the computed score is dropped.
        switch (pknum){
            case 0:
               Utils.onescore = score;
                break;
            case 1:
                Utils.score1 = score;
                break;
            case 2:
                Utils.score2 = score;
                break;
        }
    }
    //新算法
    public static int getpingfen2 (int sex,float nl_ec, float el_c2,float er_el, float en_nk,float en_c2,float nk_nl, float c7_c2,float ml_c2,float ml_ce,float y_x ) {
        // Grades ten inputs and sums the weighted grades into a total. Each grade is 11 minus the
        // number of steps its deviation covers, rounded up. jc has no target and uses y_x directly
        // with a step of 5. The weights add up to 9.8, so every grade at 10 gives 98.0 and level
        // 10, while every grade at 9 gives 88.2 and level 7.
        float ac;
        float bc;
        float cc;
        float dc;
        float ec;
        float fc;
        float gc;
        float hc;
        float ic;
        float jc;
        int progress_level;
        System.out.println("pingfendiyibu");
        ac = (float) ( Math.abs(nl_ec-0.76));
        System.out.println("ac"+ac);
        bc = (float) (Math.abs(el_c2 - 0.23 ));
        System.out.println("bc"+bc);
        cc=Math.abs(er_el-1);
        System.out.println("cc"+cc);
        dc=Math.abs(en_nk-1);
        System.out.println("dc"+dc);
        ec=(float) (Math.abs(en_c2-0.26));
        System.out.println("ec"+ec);
        fc=(float) (Math.abs(nk_nl-0.7));
        System.out.println("fc"+fc);
        // sex 0 selects the 0.66 target and any other value selects 0.7; calJsonString passes 1.
        if(sex==0){
            gc=(float) (Math.abs(c7_c2-0.66));
        }else{
            gc=(float) (Math.abs(c7_c2-0.7));
        }
        System.out.println(gc);
        hc=(float) (Math.abs(ml_c2-0.33));
        System.out.println(hc);
        ic=(float) (Math.abs(ml_ce-0.25));
        System.out.println(ic);
        jc=y_x;
        System.out.println(jc);
        int acn=11-(int)Math.ceil(ac/0.04);
        System.out.println(acn);
        int bcn=11-(int)Math.ceil(bc/0.03);
        System.out.println(bcn);
        int ccn=11-(int)Math.ceil(cc/0.06);
        System.out.println(ccn);
        int dcn=11-(int)Math.ceil(dc/0.06);
        System.out.println(dcn);
        int ecn=11-(int)Math.ceil(ec/0.04);
        System.out.println(ecn);
        int fcn=11-(int)Math.ceil(fc/0.05);
        System.out.println(fcn);
        int gcn=11-(int)Math.ceil(gc/0.04);
        System.out.println(gcn);
        int hcn=11-(int)Math.ceil(hc/0.03);
        System.out.println(hcn);
        int icn=11-(int)Math.ceil(ic/0.02);
        // For y_x = 12, 12/5 = 2.4 rounds up to 3, so jcn is 8; a y_x of 0 gives 11.
        int jcn=11-(int)Math.ceil(jc/5f);
        // acn*3 is integer arithmetic and the division by 10f makes it float, so each line is the
        // grade times its weight over 10; the jcn line reduces to jcn times 4.
        float acnn=acn*3/10f;
        System.out.println("acnn"+acnn);
        float bcnn=bcn*5/10f;
        System.out.println("bcnn"+bcnn);
        float ccnn=ccn*3/10f;
        System.out.println("ccnn"+ccnn);
        float dcnn=dcn*10/10f;
        System.out.println("dcnn"+dcnn);
        float ecnn=ecn*2/10f;
        System.out.println("ecnn"+ecnn);
        float fcnn=fcn*5/10f;
        System.out.println("fcnn"+fcnn);
        float gcnn=gcn*8/10f;
        System.out.println("gcnn"+gcnn);
        float hcnn=hcn*7/10f;
        System.out.println("hcnn"+hcnn);
        float icnn=icn*15/10f;
        System.out.println("icnn"+icnn);
        float jcnn=jcn*4*10/10f;
        System.out.println("jcnn"+jcnn);
        // With weight 4 on jcn, one step of y_x moves the total by 4, more than any other grade.
        // The highest possible total, with every grade at 11, is 107.8.
        float zongfen=acnn+bcnn+ccnn+dcnn+ecnn+fcnn+gcnn+hcnn+icnn+jcnn;
        System.out.println("新算法算出的总分是"+zongfen);
        // Thresholds are checked from the top, so each total lands in the first band it reaches.
        // For example, 88.2 fails 97, 94 and 90 but meets 87, giving 7. Anything under 70,
        // including negative totals, gives 1.
        if(zongfen>=97)
            progress_level=10;
        else if(zongfen>=94)
            progress_level=9;
        else if(zongfen>=90)
            progress_level=8;
        else if(zongfen>=87)
            progress_level=7;
        else if(zongfen>=84)
            progress_level=6;
        else if(zongfen>=80)
            progress_level=5;
        else if(zongfen>=77)
            progress_level=4;
        else if(zongfen>=74)
            progress_level=3;
        else if(zongfen>=70)
            progress_level=2;
        else
            progress_level=1;
        return progress_level;
    }
}
