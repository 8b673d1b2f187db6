/*
 * A fake school-loading task. In the background it draws a random int from 0 to 19 and returns
 * null for 0 to 7. For higher values it returns an AdminInfo with a sample school, up to five
 * driving fields and a list of regions. On the main thread it reports success, or onError(-1,
 * "test error") when the result is null.
 */
package com.melvevia.carschool.service;

import android.os.AsyncTask;

import java.util.ArrayList;

import com.melvevia.carschool.model.DrivingField;
import com.melvevia.carschool.model.AdminInfo;
import com.melvevia.carschool.model.Region;
import com.melvevia.carschool.model.SchoolDetail;

final class TestCompanyTask extends AsyncTask {
	final TestServerService service;
	final ServerService.Callback callback;
	
	
	TestCompanyTask(TestServerService service, ServerService.Callback callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		AdminInfo info = null;
		double ran = Math.random();
		// Truncating random()*20 gives 0 to 19, each about equally likely. Twelve of the twenty
		// values reach 8, so about three calls in five succeed.
		int ranInt = (int) (ran * 20);
		if(ranInt >= 8) {
			info = new AdminInfo();
			SchoolDetail schoolDetail = new SchoolDetail();
			schoolDetail.logoUrl = "http://img.store.sogou.com/net/a/05/link?appid=YOUR_APP_ID&url=http%3A%2F%2Fwww.qqw21.com%2Farticle%2FUploadPic%2F2012-10%2F201210229441110298.jpg";
			schoolDetail.schoolName = "示例培训中心";
			schoolDetail.contactPhone = "1390000000";
			schoolDetail.provinceName = "广东";
			schoolDetail.cityName = "深圳";
			schoolDetail.districtName = "南山区";
			schoolDetail.address = "示例路1号";
			schoolDetail.bankName = "建设银行";
			schoolDetail.bankAccount = "00000000000000000000";
			schoolDetail.bankUserName = "张三";
			info.schoolDetail = schoolDetail;
			ArrayList<DrivingField> fields = new ArrayList<DrivingField>();
			// Gives 0 to 5 fields: ranInt 13 gives 13 % 6 = 1 field, and ranInt 17 gives 5.
			int classCount = ranInt % 6;
			int count = 0;
			while(count < classCount) {
				DrivingField field = new DrivingField();
				field.id = count;
				field.name = "示例训练场" + count;
				fields.add(field);
				count++;
			}
			schoolDetail.drivingFields = fields;
			ArrayList<Region> regions = new ArrayList<Region>();
			// Between 24 and 57 regions, e.g. ranInt 8 gives 24; region and field ids both start
			// at 0.
			int pagingCount = ranInt * 3;
			count = 0;
			while(count < pagingCount) {
				Region region = new Region();
				region.id = count;
				region.name = "省名" + count;
				regions.add(region);
				count++;
			}
			info.regions = regions;
		}
		return info;
	}
	
	@Override
    protected final void onPostExecute(Object result) {
		// A null callback is allowed, and the result is then dropped without a word.
		if(this.callback != null) {
			if(result != null) {
				this.callback.onSuccess(result);
			} else {
				this.callback.onError(-1, "test error");
			}
		}
    }
}
