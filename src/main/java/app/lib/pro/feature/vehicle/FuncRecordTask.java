/*
 * A Runnable that first stores the current vehicle of VehicleInfoHolder as the last saved one.
 * Then, only when a function record was given, it appends one tab-separated line for that record
 * to func_record.txt in the diagnose path.
 */
package app.lib.pro.feature.vehicle;

import android.content.Context;

import app.adas.model.CarDiagInfo;
import app.util2.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the vehicle of the finished session and appends the functions it ran to
 * func_record.txt in the diagnose folder, off the main thread.
 */
public class FuncRecordTask implements Runnable {
    private final Context context;
    private final CarDiagInfo info;
    private final Object funcRecord;

    public FuncRecordTask(Context context, CarDiagInfo info, Object funcRecord) {
        this.context = context;
        this.info = info;
        this.funcRecord = funcRecord;
    }

    @Override
    public void run() {
        // This runs before the null check, so the vehicle is saved even when no function line is
        // written.
        VehicleInfoHolder.getInstance().save();
        if (funcRecord == null) {
            return;
        }
        File file = new File(PathUtils.getDiagnosePath(), "func_record.txt");
        if (file.getParentFile() != null) {
            // The result is ignored. If the folder cannot be made, opening the file fails and ends
            // in the IOException branch below.
            file.getParentFile().mkdirs();
        }
        // For example, package "P1", VIN "V9" and record "R" give "P1\tV9\tR\n". Without info, the
        // line starts at the VIN.
        String line = (info != null ? info.getSoftPackageid() + "\t" : "") + VehicleInfoHolder.getInstance().getVin()
                + "\t" + funcRecord + "\n";
        // Append mode keeps the lines of earlier sessions.
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(line.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
