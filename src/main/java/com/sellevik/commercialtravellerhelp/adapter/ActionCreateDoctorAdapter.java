/*
 * Shows doctors as rows of realname, a "department/duty/job" line and a level icon, and reports
 * taps on the check image to ImageClick by row position. The icon is the external-doctor image for
 * type "3", otherwise the one Doctor.getLevelImg returns for the level. The ScreenUtils checks can
 * then make it invisible.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

public class ActionCreateDoctorAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * Called on every check-image tap without a null check, so it must be non-null.
     */
    private ImageClick imageClick;

    public ActionCreateDoctorAdapter(Context context, List<HashMap<String, Object>> data, ImageClick imageClick) {
        super(context, data);
        this.imageClick=imageClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_action_create_doctor, null);
            vh.tvDoctorName = (TextView) convertView.findViewById(R.id.tv_doctor_name);
            vh.tvDoctorDesc = (TextView) convertView.findViewById(R.id.tv_doctor_desc);
            vh.imgDoctorLevel = (ImageView) convertView.findViewById(R.id.img_doctor_level);
            vh.imgDoctor = (ImageView) convertView.findViewById(R.id.img_doctor_check);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> map = data.get(position);

        // The position is written to the tag on every bind, so a recycled view reports its current
        // row. The listener parses it back with Integer.parseInt.
        vh.imgDoctor.setTag(position);
        vh.imgDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos=Integer.parseInt(v.getTag()+"");
                imageClick.onImageClick(pos);

            }
        });

        vh.tvDoctorName.setText(map.get("realname")+"");
        // duty is passed through Tools.getDutyString before joining, e.g. department D, duty text
        // T and job J give "D/T/J".
        vh.tvDoctorDesc.setText(map.get("department_name") + "/" + Tools.getDutyString("" + map.get("duty")) + "/" + map.get("job"));

        // Type is compared as a string, so both "3" and Integer 3 select the external icon.
        if("3".equals(map.get("type")+"")){
            //外部医生
            vh.imgDoctorLevel.setImageResource(R.drawable.icon_external_doctor);
        }else{
            //内部医生
            vh.imgDoctorLevel.setImageResource(new Doctor().getLevelImg(map.get("level") + ""));
        }
        // INVISIBLE, not GONE, keeps the icon's space so row text stays aligned whether or not the
        // icon shows.
        if (!ScreenUtils.isLevelType("34")) {
            vh.imgDoctorLevel.setVisibility(View.INVISIBLE);
        }

        // Either ScreenUtils.isOpen check being true also hides the icon, independently of the
        // isLevelType test above.
        if (ScreenUtils.isOpen("12")||  ScreenUtils.isOpen("25")) {
            vh.imgDoctorLevel.setVisibility(View.INVISIBLE);
        }

        return convertView;

    }

    static class ViewHolder {
        TextView tvDoctorName;
        TextView tvDoctorDesc;
        ImageView imgDoctorLevel;
        public ImageView imgDoctor;
    }

    /**
     * Receives the adapter position read from the tapped image's tag.
     */
    public interface ImageClick{
        void onImageClick(int position);
    }
}
