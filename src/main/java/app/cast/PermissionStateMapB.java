package app.cast;
