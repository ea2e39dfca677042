#!/usr/bin/env python3
"""Stand-in for the app's servers (content, ad-config, promo and recommend-apps servers), which
cannot be had. Serves the files under stubs/www on localhost: GET and POST of /<path> answer the
file stubs/www/<path> (a POST's form body is read and ignored), 404 when it is missing.
Usage: python3 stubs/server.py [port]   (default 8765)"""
import os
import sys
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "www")


class Handler(SimpleHTTPRequestHandler):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, directory=ROOT, **kwargs)

    def do_POST(self):
        self.rfile.read(int(self.headers.get("Content-Length") or 0))
        self.do_GET()

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    ThreadingHTTPServer.allow_reuse_address = True
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
