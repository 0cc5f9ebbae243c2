/*
 * Lets the user record a direct deposit: they enter an amount and a transaction reference, pick a
 * payment channel and may attach a screenshot. The screenshot goes through the image picker and is
 * uploaded by uploadImage, and the server-side name it returns is kept in uploaded_image. The
 * submit button validates the input and calls submitPaymentRequest, which sends the amount, the
 * reference, the channel held in deposit_type and uploaded_image together. uploaded_image is
 * filled only when an upload finishes, so a request sent before then carries whatever the field
 * holds at that moment, which starts as the empty string.
 */
package com.fenvera.games.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.fenvera.games.R;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.enums.PaymentType;
import com.fenvera.games.models.response.ResPaymentRequest;
import com.fenvera.games.models.response.ResUploadImage;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragAddPointDirect extends BaseFragment {

    View btnUpdate, btnUploadScreenShot;
    EditText etAmount, etTxnId;
    RadioGroup radioGroupUpiType;
    TextView tvMessage, tvMoney;
    String amount;
    ImageView imgScreenShot;
    /**
     * Channel sent with the request. It starts as Bank, and the radio listener replaces it when
     * the user picks another option.
     */
    PaymentType deposit_type = PaymentType.Bank;
    /**
     * Server-side name of the uploaded screenshot. It starts empty and is cleared again after a
     * request the server accepts.
     */
    String uploaded_image = "";

    public FragAddPointDirect() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_point_direct, container, false);
        btnUpdate = view.findViewById(R.id.btnSubmit);
        btnUploadScreenShot = view.findViewById(R.id.btnUploadScreenShot);
        etAmount = view.findViewById(R.id.etAmount);
        etTxnId = view.findViewById(R.id.etTxnId);
        imgScreenShot = view.findViewById(R.id.imgScreenShot);
        radioGroupUpiType = view.findViewById(R.id.radioGroupUpiType);
        tvMessage = view.findViewById(R.id.tvMessage);
        tvMoney = view.findViewById(R.id.tvMoney);
        // The balance is read once, when the view is created, so it does not change while this
        // screen stays open.
        tvMoney.setText("₹ "+Util.getBalance(getActivity()));


        radioGroupUpiType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Maps each radio button id to a channel. An id that matches none of the four
                // leaves deposit_type unchanged.
                if (checkedId == R.id.radioBank)
                    deposit_type = PaymentType.Bank;
                else if (checkedId == R.id.radioGooglePay)
                    deposit_type = PaymentType.GooglePay;
                else if (checkedId == R.id.radioOther)
                    deposit_type = PaymentType.UPI;
                else if (checkedId == R.id.radioPhonePe)
                    deposit_type = PaymentType.PhonePe;
            }
        });

        // Sets the channel back to Bank whenever the view is rebuilt, so a value left on the
        // fragment from an earlier view does not carry over.
        deposit_type = PaymentType.Bank;

        btnUploadScreenShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the hosting activity. The result is expected under
                // ImagePicker.REQUEST_CODE, which onActivityResult below checks.
                ImagePicker.with(getActivity())
                        .compress(1024)         //Final image size will be less than 1 MB(Optional)
                        .maxResultSize(1000, 1000)  //Final image resolution will be less than 1000 x 1000(Optional)
                        .start();

            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The amount is trimmed, but the reference is sent as typed; it is trimmed only
                // for the emptiness check.
                amount = etAmount.getText().toString().trim();
                String txn_id = etTxnId.getText().toString();

                if (Util.isConnected(getActivity())) {
                    if (amount.trim().length() == 0) {
                        Toast.makeText(getActivity(), "Please enter Amount!", Toast.LENGTH_LONG).show();
                    } else if (!amount.matches("\\d{1,9}")) {
                        Toast.makeText(getActivity(), "Invalid amount", Toast.LENGTH_LONG).show();
                    } else if (Integer.parseInt(amount) < 400) {
                        Toast.makeText(getActivity(), "Minimum deposit should be ₹400", Toast.LENGTH_LONG).show();
                    } else if (txn_id.trim().length() == 0) {
                        showToast("Please enter transaction referance id!");
                    } else {
                        // The button stays disabled until the request's callback re-enables it, so
                        // a second tap cannot send a duplicate while one request is in flight.
                        btnUpdate.setEnabled(false);
                        submitPaymentRequest(amount, txn_id);
                    }

                } else {
                    Toast.makeText(getActivity(), "No Internet Connection!!", Toast.LENGTH_LONG).show();
                }

            }
        });

        // The deposit message is stored as HTML and rendered with Html.fromHtml.
        tvMessage.setText(Html.fromHtml(Util.getDepositMessage(getActivity())));

        return view;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled; any other result goes to the superclass
        // alone.
        if (requestCode == ImagePicker.REQUEST_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (data != null) {
                        Uri fileUri = data.getData();
                        if (fileUri != null) {
                            // The Uri's path is used directly as a file path, and uploadImage
                            // opens it as a File.
                            String realPath = fileUri.getPath();

                            uploadImage(realPath);
                        }
                    }
                default:
                    break;
            }
        }
    }

    public void submitPaymentRequest(String request_amount,String txn_id) {

        showLoading();

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // Sends the channel and screenshot name that are current at submit time. String.valueOf
        // gives the enum's string form.
        Call<ResPaymentRequest> call = apiService.addPaymentRequest(Util.getUserId(getActivity()), request_amount,txn_id, String.valueOf(deposit_type), uploaded_image);
        call.enqueue(new Callback<ResPaymentRequest>() {
            @Override
            public void onResponse(Call<ResPaymentRequest> call, Response<ResPaymentRequest> response) {
                hideLoading();
                // Re-enables the submit button on any server reply, including one with an error
                // status.
                btnUpdate.setEnabled(true);
                Log.d("res", response.code()+" , "+response.message());
                if (response.isSuccessful()) {
                    showToast(response.body().getMessage());
                    // The fields are cleared only when the body's status is true. A false status
                    // shows the server message and keeps the input for another try.
                    if (response.body().getStatus()) {
                        // Reset fields after successful submission
                        etAmount.setText("");
                        etTxnId.setText("");
                        // Clearing this means the next request carries a screenshot only after a
                        // fresh upload.
                        uploaded_image = "";

                    }
                }
            }

            @Override
            public void onFailure(Call<ResPaymentRequest> call, Throwable t) {
                // Log error here
                hideLoading();
                btnUpdate.setEnabled(true);
                // The fragment may be detached by the time the call fails, so the toast is shown
                // only while an activity is attached.
                if (getActivity() != null) Toast.makeText(getActivity(), "Network error, please try again", Toast.LENGTH_SHORT).show();
                Log.e("CallApi", t.toString());
            }
        });
    }

    private void uploadImage(String path){

        showLoading();

        File file = new File(path);
        // create RequestBody instance from file
        ApiInterface apiInterface = ApiClient.getClientAdvanced().create(ApiInterface.class);

        // Wraps the file as a multipart part named "image", with type image/jpeg and the file's
        // own name.
        MultipartBody.Part imageBody =
                MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        Call<ResUploadImage> call = apiInterface.uploadImage(imageBody);
        call.enqueue(new Callback<ResUploadImage>() {
            @Override
            public void onResponse(Call<ResUploadImage> call, Response<ResUploadImage> response) {
                hideLoading();
                Log.d("resCode"," : "+response.code());

                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Stores the server-side name for submitPaymentRequest and shows a preview
                        // loaded from full_url. The placeholder and error images are both
                        // img_dummy.
                        uploaded_image = response.body().getImage();
                        String full_url = response.body().getFull_url();
                        Log.d("msg"," : "+full_url);
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.drawable.img_dummy);
                        requestOptions.error(R.drawable.img_dummy);
                        // Skips the preview if the fragment has detached, because Glide.with needs
                        // a live activity.
                        if (getActivity() == null) return;
                        Glide.with(getActivity())
                                .setDefaultRequestOptions(requestOptions)
                                .load(full_url)
                                .into(imgScreenShot);

                    }
                } else {
                    showToast("Screenshot upload failed, please try again");
                }
            }

            @Override
            public void onFailure(Call<ResUploadImage> call, Throwable t) {
                Log.e("Error", t.getMessage() + "");
                hideLoading();
                showToast("Screenshot upload failed, please try again");
            }
        });
    }
}
