package app.stream;

import s9.s_2;

public interface ProfileCallback {
    void onResponse(s_2 response);
}
