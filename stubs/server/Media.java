/*
 * Replacement of the app's backend media store, seeded part: the photos, the guide audio, call
 * recordings and the APK of the newer app version are made here as bytes when the server is created
 * (a small PNG, a silent WAV, an APK-shaped zip), so no binary files are committed.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class Media {

	/** 16x16 的单色 PNG */
	static byte[] png(int r, int g, int b) {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				img.setRGB(x, y, (r << 16) | (g << 8) | b);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	/** seconds 秒 8kHz 8 位单声道的静音 WAV */
	static byte[] wav(int seconds) {
		int samples = 8000 * Math.max(1, seconds);
		ByteBuffer bb = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
		bb.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples);
		bb.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1);
		bb.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
		bb.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
		for (int i = 0; i < samples; i++) {
			bb.put((byte) 0x80);
		}
		return bb.array();
	}

	/** 新版本安装包的占位：一个带版本说明的 zip（APK 即 zip） */
	static byte[] apk(String version) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			zip.write(("Manifest-Version: 1.0\r\nCreated-By: alvolor replacement server\r\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.putNextEntry(new ZipEntry("assets/version.txt"));
			zip.write(("com.mx.alvolor " + version + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	static String contentType(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		if (n.endsWith(".png")) {
			return "image/png";
		}
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (n.endsWith(".wav")) {
			return "audio/wav";
		}
		if (n.endsWith(".mp3")) {
			return "audio/mpeg";
		}
		if (n.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}
}
