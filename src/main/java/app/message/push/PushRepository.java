package app.message.push;


/*GEN*/
public class PushRepository {


    /*FILL*/ public void bindChip(String arg0, String arg1, String arg2) {
        // return repository.bindChip(deviceBean.getDeviceSN(), deviceBean.getAdpterSN(),
    }

    /*FILL*/ public void requestSn(String arg0, String arg1, String arg2, int arg3) {
        // return repository.requestSn(deviceBean.getDeviceSN(), deviceBean.getAdpterSN(),
    }
}
