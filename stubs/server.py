#!/usr/bin/env python3
"""Stand-in for the clinic's server (ReaWSService, DossierSoinWSService), which can't be had here.
Answers plain HTTP GET on /<service>/<method>?<params> in JSON, computed from data.json beside it;
a recorded PRAM entry makes its patient BMR from that day on, kept in memory while it runs.
Start: python3 stubs/server.py [port]   (8089, the port of the app's settings, by default)"""
import json, os, sys, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8"))
EVERYONE = [p for rows in DATA["patients"].values() for p in rows]


def clients(q):
    etage, bmr = q.get("etage", "all"), q.get("isBmr")
    return [p for p in DATA["patients"].get(q.get("userName"), [])
            if etage in ("all", p["etage"]) and bmr in (None, str(p["bmr"]).lower())]


def add_pram(q):
    found = [p for p in EVERYONE if p["numDoss"] == q.get("numDoss")]
    for p in found:
        p.update(bmr=True, pram=q.get("pram"), date=time.strftime("%d/%m/%Y"))
    return found


def rooms(q):
    return [{"numDoss": p["numDoss"], "numCh": p["chambre"], "nom": p["nom"]} for p in EVERYONE if p.get("date") == q.get("date")]


METHODS = {
    "/DossierSoinWSService/GetAllEtage": lambda q: DATA["etages"],
    "/DossierSoinWSService/getListDetailschambreinfecteeBYdate": rooms,
    "/ReaWSService/GetListClientForTablette": clients,
    "/ReaWSService/GetListPRAM": lambda q: DATA["pram"],
    "/ReaWSService/AddPRAM": add_pram,
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        method = METHODS.get(url.path)
        body = json.dumps(method({k: v[0] for k, v in parse_qs(url.query).items()}) if method else []).encode()
        self.send_response(200 if method else 404)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8089), Handler).serve_forever()
