// Stand-in for the WeChat SDK (can't be had here): the sign-in request and its answer (type 1).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
    public static final int TYPE = 1;

    public static class Req extends BaseReq {
        public String scope;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
