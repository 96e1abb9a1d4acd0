package stream

typealias ByteSource = okio.BufferedSource
