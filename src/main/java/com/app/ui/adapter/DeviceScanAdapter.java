/*
 * A RecyclerView adapter for the results of a network device scan. Each row shows a device's name,
 * IP and MAC, and the row whose IP equals localIp or gatewayIp gets a tag after the name.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.devicescan.IP_MAC;
import com.example.wificheck.R;

import java.util.List;

/**
 * Rows of the LAN scan: each device's name (or maker), IP and MAC, with this phone and the
 * gateway marked.
 */
public class DeviceScanAdapter extends RecyclerView.Adapter<DeviceScanAdapter.Holder> {

    private final Context context;
    private final List<IP_MAC> devices;
    private final String localIp;
    private final String gatewayIp;

    public DeviceScanAdapter(Context context, List<IP_MAC> devices, String localIp, String gatewayIp) {
        this.context = context;
        // The list is used as given; a null list shows no rows.
        this.devices = devices;
        this.localIp = localIp;
        this.gatewayIp = gatewayIp;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_device_scan, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        IP_MAC device = devices.get(position);
        // The name falls back from device name to manufacturer, and to a fixed label when both are
        // empty.
        String name = !TextUtils.isEmpty(device.mDeviceName) ? device.mDeviceName
                : !TextUtils.isEmpty(device.mManufacture) ? device.mManufacture : "未知设备";
        // The local tag is checked first, so when localIp and gatewayIp are the same only it is
        // added; a null IP gets no tag.
        if (device.mIp != null && device.mIp.equals(localIp)) {
            name += "（本机）";
        } else if (device.mIp != null && device.mIp.equals(gatewayIp)) {
            name += "（网关）";
        }
        holder.txtName.setText(name);
        // A null IP or MAC shows only the label prefix.
        holder.txtIp.setText("IP：" + (device.mIp == null ? "" : device.mIp));
        holder.txtMac.setText("MAC：" + (device.mMac == null ? "" : device.mMac));
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    /**
     * Looks up the three text views once per row view.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtIp;
        final TextView txtMac;

        Holder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_device_name);
            txtIp = itemView.findViewById(R.id.txt_device_ip);
            txtMac = itemView.findViewById(R.id.txt_device_mac);
        }
    }
}
