/*
 * Builds a multipart/form-data body by hand and posts it to a fixed live-detection endpoint,
 * returning the reply as text. packLiveDetectionData concatenates four text parts, one binary file
 * part and the closing delimiter. Every delimiter uses BOUNDARY, which has to match the boundary
 * named in the Content-Type header that detectLive sets.
 */
package com.telmelin.mobile.ss.api.platform;

import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.network.HttpContentType;
import com.telmelin.mobile.ss.network.HttpHeaderField;
import com.telmelin.mobile.ss.util.DataUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class FaceApi extends PlatformApi {

	private static final String LINE_SEPARATOR = "\r\n";
	private static final String SEPARATOR = "--";
	/**
	 * Each part opens with CRLF, "--" and this value, and the body ends with CRLF, "--", this
	 * value, "--" and CRLF. The header and the body therefore both change if it is edited.
	 */
	private static final String BOUNDARY = "-----------------authOnline-----------";

	private static final String URL_LIVE_DETECTION = "https://face.certauth.example:691/ap/service/livingbodyverity";
	private static final String BASE_URL = "https://face.certauth.example:691/ap";

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * 活体检测
	 */
	public String detectLive(byte[] video, String idcardName,
						  String idcardNumber, String bizNo) throws SzcaSdkException {
		Map<String, String> map = new HashMap<>();
		map.put(HttpHeaderField.CONTENT_TYPE.getField(), HttpContentType.MULTIPART.getType()
				+ "; boundary=" + BOUNDARY);

		byte[] data = packLiveDetectionData(video, idcardName, idcardNumber, bizNo);
		try {
			byte[] resp = httpClient.doPost(URL_LIVE_DETECTION, data, map);
			// The reply bytes are decoded with the platform default charset, not the UTF_8
			// constant used for the request.
			return new String(resp);
		} catch (IOException e) {
			// Only IOException is wrapped, with code 10004 and its message appended.
			throw new SzcaSdkException(10004, "活体检测失败： " + e.getMessage());
		}
	}

	/**
	 * 打包活体检测的数据
	 */
	private byte[] packLiveDetectionData(byte[] video, String idcardName,
										 String idcardNumber, String bizNo) {
		// Part order is fixed: the three caller fields, return_image_best set to "1", then the
		// video, then the terminator, which must come last.
		return DataUtil.combineAllBytes(packKeyAndValue("idcard_name", idcardName),
				packKeyAndValue("idcard_number", idcardNumber),
				packKeyAndValue("biz_no", bizNo),
				packKeyAndValue("return_image_best", "1"),
				packFile("video", video),
				packEnd());
	}

	private byte[] packKeyAndValue(String key, String value) {
		StringBuilder builder = new StringBuilder();
		// The leading CRLF ends the previous part's content. Before the first part it falls into
		// the preamble, which multipart parsing ignores.
		builder.append(LINE_SEPARATOR).append(SEPARATOR).append(BOUNDARY)
				.append(LINE_SEPARATOR);
		builder.append("Content-Disposition: form-data; name=" + key)
				.append(LINE_SEPARATOR).append(LINE_SEPARATOR);
		// The value follows the blank line as UTF-8 text with no trailing CRLF. The next part's
		// leading CRLF supplies it.
		builder.append(value);
		return builder.toString().getBytes(UTF_8);
	}

	private byte[] packFile(String key, byte[] value) {
		StringBuilder builder = new StringBuilder();
		builder.append(LINE_SEPARATOR).append(SEPARATOR).append(BOUNDARY)
				.append(LINE_SEPARATOR);
		// The filename repeats the field name. The raw video bytes are appended after the blank
		// line with no encoding.
		builder.append("Content-Disposition: form-data; name=" + key + "; filename=" + key)
				.append(LINE_SEPARATOR);
		builder.append("Content-Type:application/octet-stream");
		builder.append(LINE_SEPARATOR).append(LINE_SEPARATOR);
		return DataUtil.combine2Bytes(builder.toString().getBytes(UTF_8), value);
	}

	private byte[] packEnd() {
		// The "--" after BOUNDARY marks this as the final delimiter that closes the body.
		return (LINE_SEPARATOR + SEPARATOR + BOUNDARY + SEPARATOR + LINE_SEPARATOR).getBytes(UTF_8);
	}

}
