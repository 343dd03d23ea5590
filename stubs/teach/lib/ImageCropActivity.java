// Stand-in for the image crop library's (teach.lib, not served by a registry) ImageCropActivity. No crop gesture UI: it
// crops the largest centred part of the picture with the crop area's aspect ratio ("left, top, right, bottom") and
// writes it as JPEG to the output path; failures end with RESULT_CANCELED and "errorMsg".
package teach.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;

public class ImageCropActivity extends Activity {
    public static Intent createIntent(Context context, String inputPath, String outputPath, String cropArea,
                                      boolean circle, String bottomContent) {
        return new Intent(context, ImageCropActivity.class)
                .putExtra("inputPath", inputPath)
                .putExtra("outputPath", outputPath)
                .putExtra("cropArea", cropArea);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bitmap source = BitmapFactory.decodeFile(intent.getStringExtra("inputPath"));
        if (source == null) {
            setResult(RESULT_CANCELED, new Intent().putExtra("errorMsg", "图片读取失败"));
            finish();
            return;
        }
        String[] area = intent.getStringExtra("cropArea").split(",");
        float ratio = (Float.parseFloat(area[2].trim()) - Float.parseFloat(area[0].trim()))
                / (Float.parseFloat(area[3].trim()) - Float.parseFloat(area[1].trim()));
        int width = source.getWidth();
        int height = source.getHeight();
        if (width > height * ratio) {
            width = Math.round(height * ratio);
        } else {
            height = Math.round(width / ratio);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        try (FileOutputStream out = new FileOutputStream(intent.getStringExtra("outputPath"))) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK);
        } catch (Exception e) {
            setResult(RESULT_CANCELED, new Intent().putExtra("errorMsg", e.getMessage()));
        }
        finish();
    }
}
