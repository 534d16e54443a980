<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Elevator levels for the hotel</title></head>
<body>
<p>Levels already chosen (module ids): <c:out value="${filterLevelIds}" /></p>
<form method="post" action="${pageContext.request.contextPath}/hotelLevelAction!saveEleLevel.action">
	<p><label>Level ids (comma separated) <input type="text" name="levelIds" /></label></p>
	<p><label>Level names (same order) <input type="text" name="levelNames" /></label></p>
	<p><button type="submit">Save</button></p>
</form>
</body>
</html>
