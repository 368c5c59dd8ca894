/*
 * Sends a byte frame to a BluetoothLeService on a background thread, split into fixed 20-byte
 * writes with a 50 ms pause after each full packet; the final partial packet is padded with zeros
 * to 20 bytes. For example, 45 bytes go out as 20, 20, then 5 data bytes plus 15 zeros, and 40
 * bytes go out as two unpadded packets.
 */
package com.lorvedor.scooter.protocol;

import com.lorvedor.scooter.service.BluetoothLeService;

public class DeviceCommunicat {

    /**
     * 把数据分包发送到设备
     * */
    static public void sendtodevice(final BluetoothLeService mService, final byte[] sendata, final int length) {
        new Thread() {
            public void run() {
                int count = sendata.length;    //总的字节长度
                int hadsendcount = 0;       //已经发送的字节数
                int packCount = 20;   //20个字节 20Bytes
                byte[] buffer = new byte[packCount];
                // The test is strictly greater than, so a last chunk of exactly 20 bytes is sent
                // by the tail branch below, with no pause after it.
                while(count > packCount) {//如果剩余的字节数大于20个字节
                    System.arraycopy(sendata, hadsendcount, buffer, 0, packCount);
                    mService.writeRXCharacteristic(buffer); //20
                    count -= packCount;
                    hadsendcount += packCount;
                    try {
                        sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if(count>0) {    //发送剩余的数据
                    for (int i=0; i<packCount; i++) {
                        buffer[i] = 0x00;
                    }
                    System.arraycopy(sendata, hadsendcount, buffer, 0, count);
                    mService.writeRXCharacteristic(buffer);
                }
            }
        }.start();

    }

    static public void Dsenddata(final BluetoothLeService mService, final byte[] data){
        try{
            // The try covers only starting the thread; an exception thrown inside run does not
            // reach this catch.
            sendtodevice(mService, data, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
